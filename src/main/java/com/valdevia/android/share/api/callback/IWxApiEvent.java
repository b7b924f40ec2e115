package com.valdevia.android.share.api.callback;

public interface IWxApiEvent {
    void onReq();

    void onResp();
}
