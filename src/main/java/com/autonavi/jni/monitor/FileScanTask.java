package com.autonavi.jni.monitor;

/**
 * The scan runs natively, and results come through the callback pointer rather than a return
 * value.
 */
public class FileScanTask {
    /**
     * 开始对某个目录下的文件进行扫描
     * @param dirpath 绝对路径
     * @param fileType 文件类型
     * @param manifestName .manifest 文件的名称
     * @param callback 扫描完成/扫描失败回调
     */
    public native void nativeStart(String dirpath, int fileType, String manifestName, long callback, long ctx_id);
}
