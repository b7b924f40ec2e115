package com.amap.api.services.network;

import java.io.ByteArrayOutputStream;

/**
 * Sensor events of the soft RTK locator in their binary record form; flush writes them to the
 * data file.
 */
public class SensorRecorder {
    public final ByteArrayOutputStream stream = new ByteArrayOutputStream();
    public long lastFlushTime;

    public synchronized void flush() {
        if (stream.size() > 0) {
            DataFileLogger.write("sensor", android.util.Base64.encodeToString(stream.toByteArray(), android.util.Base64.NO_WRAP));
            stream.reset();
        }
    }
}
