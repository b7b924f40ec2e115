package com.amap.api.services.network;

/** Listeners of the SDK's fixes as they come, before any matching. */
public final class OriginalLocationManager extends LocationListenerSet {
}
