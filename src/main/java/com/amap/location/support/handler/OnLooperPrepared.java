package com.amap.location.support.handler;

public interface OnLooperPrepared {
    void onAmapLooperPrepared(AmapLooper looper);
}
