package com.valdevia.android.tts.api.inter;

public interface ITtsInitListener {

    void onFinish(boolean success, int errorCode, String errorMessage);
}
