package com.amap.api.services.network;

/**
 * Base of a virtual app (VApp) of the wing framework.
 */
public abstract class VirtualAppBase {
}
