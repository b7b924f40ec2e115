package com.hihonor.android.telephony.satellite;

/** Stand-in for the Honor satellite SDK's callback of that name. */
public interface HnSatelliteRequestCallback {

}
