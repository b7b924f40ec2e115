// Stand-in for the DingTalk share SDK: the API of one registered app id.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {
    boolean sendReq(BaseReq req);

    boolean isDDAppInstalled();

    boolean isDDSupportAPI();

    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);
}
