package com.cynetia.log;

import java.util.LinkedHashMap;

/**
 * One performance session: named points in the order they were added, with their times.
 */
public class PerfSession {
    public final String tag;
    public final int expectedCount;
    public final LinkedHashMap<String, Long> points = new LinkedHashMap<>();
    public boolean started;
    public boolean finished;

    public PerfSession(String tag, int expectedCount) {
        this.tag = tag;
        this.expectedCount = expectedCount;
    }
}
