package com.amap.api.services.network;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The soft RTK locator's record queues (fixes, raw measurements, diff data) and ephemeris log. While running it
 * writes what was queued to the data file every 2 s.
 */
public class RecordBuffer {
    public final RecordQueue locationRecords = new RecordQueue(120);
    public final RecordQueue measureRecords = new RecordQueue(60);
    public final RecordQueue diffRecords = new RecordQueue(60);
    public final StringBuilder ephemerisLog = new StringBuilder();
    public final AmapHandler handler;
    public volatile boolean running;
    public int count;

    public final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            count += flush(locationRecords) + flush(measureRecords) + flush(diffRecords);
            synchronized (ephemerisLog) {
                if (ephemerisLog.length() > 0) {
                    DataFileLogger.write("eph", ephemerisLog.toString());
                    ephemerisLog.setLength(0);
                }
            }
            if (running) {
                handler.postDelayed(this, 2000L);
            }
        }
    };

    public RecordBuffer(AmapLooper looper) {
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    private static int flush(RecordQueue queue) {
        List<Object> items;
        synchronized (queue.items) {
            items = new ArrayList<>(queue.items);
            queue.items.clear();
        }
        for (Object item : items) {
            DataFileLogger.write("rec", RecordSession.id + "," + item);
        }
        return items.size();
    }

    public static class RecordQueue {
        public final List<Object> items = new ArrayList<>();
        public final int capacity;

        public RecordQueue(int capacity) {
            this.capacity = capacity;
        }
    }
}
