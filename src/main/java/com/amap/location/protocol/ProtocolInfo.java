package com.amap.location.protocol;

/**
 * The header of a network-location request: who asks (app key, session, device, package,
 * channel, region), the collected data that rides along, and the request's switches.
 */
public interface ProtocolInfo {
    String getAppKey();

    String getSessionId();

    String getDeviceId();

    String getPackageName();

    String getStoredText();

    String getChannel();

    String getRegion();

    boolean isEnabled();

    boolean isGlobalFlag();

    boolean isUseSensor();
}
