/*
 * Listens to the accelerometer, gyroscope and magnetic-field sensors and forwards each reading, as
 * a new three-element array, to one callback. Setting a callback registers the listener, and
 * release clears the callback and then unregisters. The registered flag makes register and
 * unregister idempotent, so repeated calls add no duplicate registrations.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorCollector implements SensorEventListener {

    public final Context context;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor gyroscope;
    public Sensor magnetometer;
    public SensorCallback callback;
    public boolean registered;
    public SensorCollector(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device lacks that sensor, and register skips any
        // null sensor.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /**
     * If a listener is already registered, register returns early, so a second call only swaps the
     * target.
     */
    public void setCallback(SensorCallback callback) {
        this.callback = callback;
        register();
    }

    public void register() {
        if (registered) return;
        if (sensorManager == null) return;
        // All three sensors use the same game-rate delay, so their events arrive at comparable
        // rates.
        if (accelerometer != null) sensorManager.registerListener(this,accelerometer,SensorManager.SENSOR_DELAY_GAME);
        if (gyroscope != null) sensorManager.registerListener(this, gyroscope,SensorManager.SENSOR_DELAY_GAME);
        if (magnetometer != null) sensorManager.registerListener(this, magnetometer,SensorManager.SENSOR_DELAY_GAME);
        // The flag is set even when no sensor exists, so a later unregister still runs once.
        registered = true;
    }

    public void release() {
        // The callback is cleared before unregistering, so any event that arrives in between is
        // dropped by the null checks.
        callback = null;
        unregister();
    }

    public void unregister() {
        if (!registered) return;
        if (sensorManager == null) return;
        // Passing only the listener removes it from every sensor at once.
        sensorManager.unregisterListener(this);
        registered = false;
    }
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        try {
            // The callback gets its own array rather than the event's. An event with fewer than
            // three values throws here, and the catch below swallows it.
            float[] value = new float[3];
            value[0] = sensorEvent.values[0];
            value[1] = sensorEvent.values[1];
            value[2] = sensorEvent.values[2];
            // Readings from any other sensor type are ignored.
            switch (sensorEvent.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    if (callback != null) callback.onAccelerometerChanged(value);
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    if (callback != null) callback.onGyroscopeChanged(value);
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    if (callback != null) callback.onMagneticChanged(value);
                    break;
            }
        } catch (Exception ignored) {}
    }

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    public interface SensorCallback {
        void onAccelerometerChanged(float[] value);
        void onGyroscopeChanged(float[] value);
        void onMagneticChanged(float[] value);
    }
}
