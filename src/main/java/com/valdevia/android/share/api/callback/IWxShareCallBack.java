package com.valdevia.android.share.api.callback;

public interface IWxShareCallBack {
    /**
     * WeChat's error code (0 = ok), its error text and the extra message of the response.
     */
    void onFinish(int requestCode, String code, String message);
}
