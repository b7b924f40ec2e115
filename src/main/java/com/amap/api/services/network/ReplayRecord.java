package com.amap.api.services.network;

import java.util.Comparator;

/**
 * One record of a replay session: the time the source gave it, the recording device's time
 * (local_ticktime), and its table (GPS, CPS, ...).
 */
public class ReplayRecord {
    public long sourceTickTime;
    public long localTickTime;
    public final String type;

    public ReplayRecord(long sourceTickTime, long localTickTime, String type) {
        this.sourceTickTime = sourceTickTime;
        this.localTickTime = localTickTime;
        this.type = type;
    }

    /** Recording order: by local_ticktime. */
    public static final class TimeComparator implements Comparator<ReplayRecord> {
        @Override
        public int compare(ReplayRecord first, ReplayRecord second) {
            return Long.compare(first.localTickTime, second.localTickTime);
        }
    }
}
