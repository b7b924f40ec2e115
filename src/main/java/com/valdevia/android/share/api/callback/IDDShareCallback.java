package com.valdevia.android.share.api.callback;

public interface IDDShareCallback {
    /**
     * DingTalk's error code (0 = ok) and its error text.
     */
    void onFinish(int errCode, String errStr);
}
