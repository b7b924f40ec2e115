package com.amap.bundle.utils.satellite.xiaomi;

import android.content.Context;

import com.amap.bundle.utils.satellite.UnsupportedSatelliteService;

/**
 * Xiaomi phones: the app carries no Xiaomi satellite SDK, so nothing is supported.
 */
public class XiaomiSatelliteService extends UnsupportedSatelliteService {
    public XiaomiSatelliteService(Context context) {
    }
}
