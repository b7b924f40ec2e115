// Stand-in for the VMap engine's texture request (native library): which engine asks, and for
// what.
package com.autonavi.jni.vmap.texture;

public class VMapTextureParam {
    public int engineId;
    public int resId;
    public int textureId;
    public String name;
}
