package com.amap.location.api.listener;

public interface IPcdListener {
    String getName();

    void onResult(int errCode, int flag, int type, String desc);
}
