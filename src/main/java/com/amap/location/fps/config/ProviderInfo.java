package com.amap.location.fps.config;

/**
 * What the host's provider tells the network locating protocol: the protocol level it speaks.
 */
public interface ProviderInfo {
    int getLevel();
}
