package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.valdevia.global.AMapAppGlobal;

/**
 * The location service's sensors: the heading (rotation vector) while location runs in a sensor
 * mode above 0, and the scene sensors the engine asks for (key 5, the accelerometer). Message 2
 * registers the scene sensors anew.
 */
public final class SensorHelper implements SensorEventListener {
    private static volatile SensorHelper instance;
    public final SparseArray<Sensor> sceneSensors = new SparseArray<>();
    public final Handler handler;
    public volatile boolean inited;
    public volatile float heading;
    public volatile int sensorMode;
    private final SensorManager sensorManager;
    private final SensorEventListener sceneListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private SensorHelper() {
        sensorManager = (SensorManager) AMapAppGlobal.getApplication().getSystemService(Context.SENSOR_SERVICE);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) {
                    registerSceneSensors();
                }
            }
        };
    }

    public static SensorHelper getInstance() {
        if (instance == null) {
            synchronized (SensorHelper.class) {
                if (instance == null) {
                    instance = new SensorHelper();
                }
            }
        }
        return instance;
    }

    public Sensor getSensor(int type) {
        return sensorManager == null ? null : sensorManager.getDefaultSensor(type);
    }

    /** Mode 0 stops the heading; 1 and 2 (power balance, full) keep it. */
    public synchronized void setSensorMode(int mode) {
        if (sensorManager == null || mode == sensorMode) {
            return;
        }
        sensorMode = mode;
        sensorManager.unregisterListener(this);
        Sensor rotation = getSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (mode > 0 && rotation != null) {
            sensorManager.registerListener(this, rotation, mode == 1 ? SensorManager.SENSOR_DELAY_NORMAL : SensorManager.SENSOR_DELAY_GAME, handler);
        }
    }

    public void addSceneSensor() {
        Sensor accelerometer = getSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            synchronized (sceneSensors) {
                sceneSensors.put(5, accelerometer);
            }
            handler.obtainMessage(2).sendToTarget();
        }
    }

    private void registerSceneSensors() {
        if (sensorManager == null) {
            return;
        }
        sensorManager.unregisterListener(sceneListener);
        synchronized (sceneSensors) {
            for (int i = 0; i < sceneSensors.size(); i++) {
                sensorManager.registerListener(sceneListener, sceneSensors.valueAt(i), SensorManager.SENSOR_DELAY_NORMAL, handler);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] rotation = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        heading = (float) ((Math.toDegrees(orientation[0]) + 360) % 360);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
