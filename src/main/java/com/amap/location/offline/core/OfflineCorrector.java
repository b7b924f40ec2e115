package com.amap.location.offline.core;

import com.amap.location.offline2.OfflineSession;
import com.amap.location.offline2.core.model.LocateContext;
import com.amap.location.offline2.core.model.OfflineRequest;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.uptunnel.UpTunnel;

import java.nio.charset.StandardCharsets;

/**
 * Correction data of offline locating: the last offline request and Wi-Fi context are kept, and
 * when the server's fix for the same cell arrives, the offline fixes are reported against it
 * (block 100525: "clientTime;cell key;cell error m;wifi error m", -1 where offline had no fix).
 */
public final class OfflineCorrector {
    private static OfflineRequest lastRequest;
    private static LocateContext lastContext;

    private OfflineCorrector() {
    }

    public static synchronized void save(OfflineRequest request) {
        lastRequest = request;
    }

    public static synchronized void save(LocateContext context) {
        lastContext = context;
    }

    public static synchronized void correct(OfflineSession session, OfflineRequest request, LocateContext context,
                                            AmapLocationNetwork rawLocation, String clientTime) {
        if (session == null || !session.ready || request == null || !request.valid) {
            return;
        }
        AmapLocationNetwork cell = lastRequest != null && request.key.equals(lastRequest.key) ? lastRequest.cellResult : null;
        AmapLocationNetwork wifi = lastContext != null ? lastContext.wifiResult : null;
        String record = clientTime + ";" + request.key + ";" + error(cell, rawLocation) + ";" + error(wifi, rawLocation);
        UpTunnel.reportBlockData(100525, record.getBytes(StandardCharsets.UTF_8));
    }

    private static int error(AmapLocationNetwork offline, AmapLocationNetwork raw) {
        return offline == null ? -1 : Math.round(offline.distanceTo(raw));
    }
}
