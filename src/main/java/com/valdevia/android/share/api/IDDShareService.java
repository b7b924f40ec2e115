package com.valdevia.android.share.api;

import android.app.Activity;
import android.os.Bundle;

import com.valdevia.android.share.api.callback.IDdApiEvent;

/**
 * What the DingTalk callback screen hands its lifecycle and DingTalk's request or response to.
 */
public interface IDDShareService {
    void onCreate(Bundle savedInstanceState, Activity activity, IDdApiEvent event);

    void onReq(Activity activity);

    void onResp(Activity activity);

    void finish(Activity activity);
}
