package com.amap.bundle.utils.satellite.honor;

import com.hihonor.android.telephony.satellite.HnSatelliteRequestCallback;

/**
 * A new instance is passed with each disable request.
 */
public final class HnSatelliteService$SatellitePowerSwitch$DisableRequestCallback implements HnSatelliteRequestCallback {
}
