package com.amap.api.services.network;

import com.autonavi.jni.vmap.texture.IVMapTextureLoader;
import com.autonavi.jni.vmap.texture.VMapCustomTextureObserver;
import com.autonavi.jni.vmap.texture.VMapTextureParam;
import com.autonavi.jni.vmap.texture.VMapTextureWrapper;

/**
 * The map view's texture loader. The SDK draws no textures of its own, so it declines every
 * request and the engine keeps its built-in ones.
 */
public class VMapTextureLoader implements IVMapTextureLoader {
    @Override
    public boolean loadCustomTextureData(int id, VMapTextureParam param, VMapCustomTextureObserver observer) {
        return false;
    }

    @Override
    public boolean loadTextureData(int id, VMapTextureParam param, VMapTextureWrapper wrapper) {
        return false;
    }
}
