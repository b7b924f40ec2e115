package com.iflytek.cloud;

/** Stand-in for the iFlytek speech SDK's init callback (outside code); code 0 is success. */
public interface InitListener {
    void onInit(int code);
}
