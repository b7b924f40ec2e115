package com.amap.bundle.utils.satellite.honor;

import com.hihonor.android.telephony.satellite.HnSatelliteRequestCallback;

/**
 * A new instance is passed with each enable request.
 */
public final class HnSatelliteService$SatellitePowerSwitch$EnableRequestCallback implements HnSatelliteRequestCallback {
}
