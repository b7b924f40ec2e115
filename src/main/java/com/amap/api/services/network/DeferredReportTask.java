package com.amap.api.services.network;

import com.amap.location.type.location.LocationMatch;

/**
 * Hands the SDK fixes reported directly (no engine fusion) to the requesters: the latest match, at
 * most once per 2 s; the next direct fix schedules it again.
 */
public final class DeferredReportTask implements Runnable {
    private final LocationServiceImpl service;

    public DeferredReportTask(LocationServiceImpl service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.deferredScheduled = false;
        LocationMatch match = service.locationCache.lastMatch;
        if (match != null) {
            service.locationRequestManager.dispatch(1, new LocationMatch(match));
        }
    }
}
