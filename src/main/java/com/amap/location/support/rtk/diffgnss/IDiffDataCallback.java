package com.amap.location.support.rtk.diffgnss;

public interface IDiffDataCallback {
    void onDataReport(int type, byte[] data, int len, String content);
}
