package com.amap.location.offline2;

/**
 * The sensor and session state that offline locating runs with; ready once the session has been
 * filled in.
 */
public class OfflineSession {
    public boolean ready;
}
