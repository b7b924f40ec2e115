/*
 * Single callback that receives a command string delivered asynchronously.
 */
package com.autonavi.jni.vmap.dsl;

public interface IVmapGetCmdAsync {
    //异步方式获取小部件的cmd
    void handleAsyncResult(String cmd);
}
