package com.amap.bundle.utils.satellite.oppo;

import android.content.Context;

import com.amap.bundle.utils.satellite.UnsupportedSatelliteService;

/**
 * Oppo phones: the app carries no Oppo satellite SDK, so nothing is supported.
 */
public class OppoSatelliteService extends UnsupportedSatelliteService {
    public OppoSatelliteService(Context context) {
    }
}
