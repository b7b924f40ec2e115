/*
 * Wraps native creation and destruction of a vmap module through a long handle passed back to
 * destroy.
 */
package com.autonavi.jni.vmap;

public class VmapModule{

    private static native long nativeCreateVmapModule();
    private static native void nativeDestroyVmapModule(long nativeHandler);

    public static long createVmapModule(){ return nativeCreateVmapModule();}

    public static void destroyVmapModule(long nativeHandler){ nativeDestroyVmapModule(nativeHandler);}
}
