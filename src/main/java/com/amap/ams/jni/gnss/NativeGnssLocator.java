/*
 * Binds Java to the amsgnss native library: static native methods push settings, sensor readings,
 * raw GNSS measurements, differential data and commands into it, and the static on* methods
 * forward results to the one listener stored by setAmapLocationListener. Location updates reach
 * any listener. Data records and status changes go only to a GnssSoftLocator.SoftLocationListener,
 * through its outer object.
 */
package com.amap.ams.jni.gnss;

import com.amap.api.services.network.DataFileLogger;
import com.amap.api.services.network.GnssDataRecord;
import com.amap.api.services.network.GnssSoftLocator;
import com.amap.api.services.network.GnssStatusChange;
import com.amap.api.services.network.DebugLog;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.Base64;
import com.amap.location.support.signal.gnss.AmapLocationListener;

public class NativeGnssLocator {
    private static final String TAG = "NativeGnssJni";
    /**
     * Shared by every callback and replaced only through setAmapLocationListener; null disables
     * delivery.
     */
    private static AmapLocationListener sAmapLocationListener;

    static {
        System.loadLibrary("amsgnss");
    }

    public static native int init(String settings, String gnssDir);

    public static native int start();

    public static native void sendSensor(int sensorType, float value1, float value2, float value3, long timestamp);

    public static native void sendRawMeasurement(AmapGnssMeasurement[] amapMeasurements, AmapGnssClock amapGnssClock, long timestamp);

    public static native void sendDiffData(int diffType, byte[] bytes, int len, String key);

    public static native void sendGnssLocation(long tickTime, long utcTime, double latitude, double longitude, double altitude, float accuracy, float speed, float bearing, float verticalAccuracy, float speedAccuracy, float bearingAccuracy);

    public static native int updateEphemeris(String key);

    public static native void sendRCscene(int command);

    public static native int stop();

    public static native int destory();

    public static native void sendRtcmRgm(byte[] rtcmData, int length);

    public static void onDataRecord(int type, double value1, double value2, byte[] data) {
        if (type == 200) {
            // Each callback reads the static listener into a local once, so a concurrent
            // replacement cannot make the check and the call see different objects. instanceof is
            // false for null, so an unset listener skips dispatch.
            AmapLocationListener listener = sAmapLocationListener;
            if (listener instanceof GnssSoftLocator.SoftLocationListener) {
                ((GnssSoftLocator.SoftLocationListener) listener).outer.dispatchData(
                        new GnssDataRecord(type, value1, value2, data));
                DebugLog.log(new StringBuilder("onDataRecord:"), data == null ? 0 : data.length, "GnssSoftLocator");
            }
        }

        // Type 100 payloads are Base64-encoded and passed to DataFileLogger under the "rtcm" name;
        // types other than 100 and 200 do nothing.
        if (type == 100) {
            DataFileLogger.write("rtcm", Base64.encodeToString(data, 2));
        }
    }

    public static void onLocationChanged(AmapLocation amapLocation) {
        AmapLocationListener listener = sAmapLocationListener;
        if (listener != null) {
            listener.onLocationChanged(amapLocation);
        }
    }

    public static void onStatusChanged(int statusCode, long timeDiffMs, long satellitesCount, String debugInfo) {
        AmapLocationListener listener = sAmapLocationListener;
        if (listener instanceof GnssSoftLocator.SoftLocationListener) {
            GnssSoftLocator.SoftLocationListener softListener = (GnssSoftLocator.SoftLocationListener) listener;
            // The code is stored before dispatching, so anything reading diffStatusCode while
            // handling the change already sees the new value.
            softListener.outer.diffStatusCode = statusCode;
            softListener.outer.dispatchStatus(new GnssStatusChange(statusCode));
        }
    }

    public static void onLogRecord(int type, String message) {
        // Only type 1 messages are logged, at error level; all others are discarded.
        if (type == 1) {
            ALLog.e(TAG, message);
        }
    }

    public static void setAmapLocationListener(AmapLocationListener listener) {
        sAmapLocationListener = listener;
    }
}
