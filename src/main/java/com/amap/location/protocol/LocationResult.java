package com.amap.location.protocol;

/**
 * The network-location server's answer to one request, as the protocol parsed it.
 */
public class LocationResult {
    public ProtocolResult result;
}
