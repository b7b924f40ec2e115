/*
 * Keeps a process-wide singleton that caches the latest light and pressure readings and copies
 * them into an AmapFps record. startHandlerThread must run first; it sets available only once the
 * fpsSensor looper is ready. start3 then registers listeners on that thread, and stop or release
 * undoes them. Sensor callbacks write the value and elapsed-realtime timestamp fields, and fillFps
 * reads them, keeping only readings under 1500 ms old and adding GNSS CN0 counts.
 */
package com.amap.location.fps;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.sensor.AmapSensor;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;

public class FpsSensorManager {

    /**
     * Double-checked locking: the lock is taken only while instance is null, and volatile
     * publishes the fully built object to other threads.
     */
    private static volatile FpsSensorManager instance;

    public static FpsSensorManager getInstance() {
        if (instance == null) {
            synchronized (FpsSensorManager.class) {
                if (instance == null) {
                    instance = new FpsSensorManager();
                }
            }
        }
        return instance;
    }

    private AmapHandlerThread handlerThread;

    private boolean running;

    /**
     * Becomes true only in the looper-prepared callback on the fpsSensor thread, after handler
     * exists, and volatile lets other threads see it; until then start3 and stop return at once.
     */
    private volatile boolean available;

    /**
     * Latest pressure reading, capped at 10000; its timestamp stays 0 until the first reading,
     * which isRecent treats as no data.
     */
    private float pressureValue;
    private long pressureTimestamp;

    private float lightValue;
    private long lightTimestamp;

    private AmapHandler handler;

    private FpsSensorManager() {
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * running is set before registering, so if registration throws, the manager still counts as
     * running and stop will try to unregister; each type is registered with handler only if a
     * default sensor exists now.
     */
    public void start3() {
        if (!this.available || this.running) {
            return;
        }
        this.running = true;
        try {
            if (FeatureFlags.enabled) {
                // 传感器类型：5为光线，6为气压；采样延迟为3
                if (hasSensor(5)) {
                    AmapContext.getSignalManager().getSensor().registerListener(this.sensorListener, 5, 3, 0, this.handler);
                }
                if (hasSensor(6)) {
                    AmapContext.getSignalManager().getSensor().registerListener(this.sensorListener, 6, 3, 0, this.handler);
                }
            }
        } catch (Exception e) {
            ALLog.e("FpsSensorFeatureManager", e);
        }
        if (DebugFlags.debug) {
            ALLog.d("FpsSensorFeatureManager", "FpsSensorFeatureManager start");
        }
    }

    /**
     * Does nothing after release or before the thread is ready; after unregistering, queued work
     * on handler is dropped.
     */
    public void stop() {
        if (!this.available) {
            return;
        }
        if (!this.running) {
            return;
        }
        this.running = false;
        try {
            if (FeatureFlags.enabled) {
                if (hasSensor(5)) {
                    AmapContext.getSignalManager().getSensor().unregisterListener(this.sensorListener, 5);
                }
                if (hasSensor(6)) {
                    AmapContext.getSignalManager().getSensor().unregisterListener(this.sensorListener, 6);
                }
            }

            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            ALLog.e("FpsSensorFeatureManager", e);
        }
        if (DebugFlags.debug) {
            ALLog.d("FpsSensorFeatureManager", "FpsSensorFeatureManager stop");
        }
    }

    /**
     * stop runs first because it needs available still true, and clearing available afterwards
     * lets startHandlerThread rebuild; cached readings are kept, so fillFps may report them for up
     * to 1500 ms.
     */
    public void release() {
        stop();
        try {
            if (this.handlerThread != null) {
                this.handlerThread.quitThread();
            }
            if (this.handler != null) {
                this.handler = null;
            }
        } catch (Exception e) {
            ALLog.e("FpsSensorFeatureManager", e);
        }
        this.handlerThread = null;
        this.available = false;
        ALLog.i("FpsSensorFeatureManager", "fps sensor stop");
    }

    /**
     * Creates nothing when neither a light nor a pressure default sensor exists. available turns
     * true later on the new thread, so start3 called right after may still return early, and a
     * second call before the looper is ready does nothing.
     */
    public void startHandlerThread() {
        if (this.available) {
            return;
        }
        AmapSensor lightSensor = AmapContext.getSignalManager().getSensor().getDefaultSensor(5);
        AmapSensor pressureSensor = AmapContext.getSignalManager().getSensor().getDefaultSensor(6);
        if (lightSensor == null && pressureSensor == null) {
            return;
        }
        // release() nulls the thread, so this also recreates the thread after a release.
        if (this.handlerThread == null) {
            this.handlerThread = AmapContext.getHandlerThreadManager().createHandlerThread("fpsSensor", 10, new OnLooperPrepared() {
                @Override
                public void onAmapLooperPrepared(AmapLooper whiteLooper) {
                    FpsSensorManager.this.handler = AmapContext.getHandlerThreadManager().createHandler(whiteLooper, null);
                    FpsSensorManager.this.available = true;
                    ALLog.i("FpsSensorFeatureManager", "fps sensor init");
                }
            });
            this.handlerThread.start();
        }
    }

    private void onPressureChanged(float pressure) {
        if (DebugFlags.debug) {
            ALLog.d("FpsSensorFeatureManager", "fps pressure sensor changed value:" + pressure);
        }
        // Caps the reading, e.g. 10500 becomes 10000; smaller values, negatives included, pass
        // through unchanged.
        if (pressure > 10000.0F) {
            pressure = 10000.0F;
        }
        this.pressureValue = pressure;
        this.pressureTimestamp = AmapContext.getPlatformStatus().getElapsedRealtime();
    }

    /**
     * Outputs are zeroed first so a reused AmapFps never keeps values from an earlier fill; if a
     * GNSS call throws, counts not yet read stay 0.
     */
    public void fillFps(AmapFps fps) {
        fps.pressureSensorValue = 0.0F;
        fps.lightSensorValue = 0.0F;
        fps.cn0Count[0] = 0;
        fps.cn0Count[1] = 0;
        if (isRecent(this.pressureTimestamp, 1500)) {
            fps.pressureSensorValue = this.pressureValue;
        }
        if (isRecent(this.lightTimestamp, 1500)) {
            fps.lightSensorValue = this.lightValue;
        }

        try {
            fps.cn0Count[0] = AmapContext.getSignalManager().getGnss().getCn0Count(0, 1500);
            fps.cn0Count[1] = AmapContext.getSignalManager().getGnss().getCn0Count(20, 1500);
        } catch (Exception e) {
            ALLog.e("FpsSensorFeatureManager", e);
        }
    }

    private AmapSensorEventListener sensorListener = new AmapSensorEventListener() {
        @Override
        public void onSensorChanged(int sensorType, int accuracy, long timestamp, float[] values) {
            // Only values[0] is read; other sensor types and accuracy changes are ignored.
            switch (sensorType) {
                case 5:
                    FpsSensorManager.this.onLightChanged(values[0]);
                    break;
                case 6:
                    FpsSensorManager.this.onPressureChanged(values[0]);
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(int sensorType, int accuracy) {
        }
    };

    private boolean hasSensor(int sensorType) {
        AmapSensor sensor = AmapContext.getSignalManager().getSensor().getDefaultSensor(sensorType);
        if (sensor == null) {
            return false;
        }
        return true;
    }

    private void onLightChanged(float value) {
        if (DebugFlags.debug) {
            ALLog.d("FpsSensorFeatureManager", "fps light sensor changed value:" + value);
        }
        this.lightValue = value;
        this.lightTimestamp = AmapContext.getPlatformStatus().getElapsedRealtime();
    }

    /**
     * A timestamp of 0 or less means no reading yet; e.g. now 5000 and timestamp 4000 gives 1000,
     * recent under 1500, while 3000 gives 2000, not recent.
     */
    private boolean isRecent(long timestamp, int maxAge) {
        if (timestamp <= 0L) {
            return false;
        }
        return Math.abs(AmapContext.getPlatformStatus().getElapsedRealtime() - timestamp) <= (long) maxAge;
    }
}
