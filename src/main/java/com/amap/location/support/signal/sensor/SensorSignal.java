package com.amap.location.support.signal.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.sensor.AmapSensor;
import com.amap.location.support.handler.AmapHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Sensors over Android's SensorManager, by sensor type.
 */
public class SensorSignal {
    private final Map<AmapSensorEventListener, Map<Integer, SensorEventListener>> listeners = new HashMap<>();

    private SensorManager sm() {
        return (SensorManager) AmapContext.getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public AmapSensor getDefaultSensor(int type) {
        SensorManager sm = sm();
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(type);
        return sensor == null ? null : new AmapSensor(type, sensor.getName());
    }

    /** rate is one of SensorManager's SENSOR_DELAY_*; events come on the handler's looper. */
    public synchronized boolean registerListener(final AmapSensorEventListener listener, int type, int rate,
                                                 int maxReportLatencyUs, AmapHandler handler) {
        SensorManager sm = sm();
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(type);
        if (listener == null || sensor == null) {
            return false;
        }
        SensorEventListener system = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                listener.onSensorChanged(event.sensor.getType(), event.accuracy, event.timestamp, event.values);
            }

            @Override
            public void onAccuracyChanged(Sensor s, int accuracy) {
                listener.onAccuracyChanged(s.getType(), accuracy);
            }
        };
        Handler h = handler == null ? null : new Handler((Looper) handler.getLooper().getAndroidLooperObject());
        if (!sm.registerListener(system, sensor, rate, maxReportLatencyUs, h)) {
            return false;
        }
        Map<Integer, SensorEventListener> byType = listeners.get(listener);
        if (byType == null) {
            byType = new HashMap<>();
            listeners.put(listener, byType);
        }
        SensorEventListener old = byType.put(type, system);
        if (old != null) {
            sm.unregisterListener(old);
        }
        return true;
    }

    public synchronized void unregisterListener(AmapSensorEventListener listener) {
        Map<Integer, SensorEventListener> byType = listeners.remove(listener);
        if (byType != null) {
            for (SensorEventListener system : byType.values()) {
                sm().unregisterListener(system);
            }
        }
    }

    public synchronized void unregisterListener(AmapSensorEventListener listener, int type) {
        Map<Integer, SensorEventListener> byType = listeners.get(listener);
        SensorEventListener system = byType == null ? null : byType.remove(type);
        if (system != null) {
            sm().unregisterListener(system);
        }
        if (byType != null && byType.isEmpty()) {
            listeners.remove(listener);
        }
    }
}
