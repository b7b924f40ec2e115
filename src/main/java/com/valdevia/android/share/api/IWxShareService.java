package com.valdevia.android.share.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valdevia.android.share.api.callback.IWxApiEvent;

/**
 * What a WeChat callback screen hands its launch intents to.
 */
public interface IWxShareService {
    void handleActivityIntent(Bundle savedInstanceState, Activity activity, IWxApiEvent event);

    void handleLaunchIntent(Intent intent, Activity activity, IWxApiEvent event);
}
