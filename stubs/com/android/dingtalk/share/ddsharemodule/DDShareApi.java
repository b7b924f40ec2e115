// Stand-in for the DingTalk share SDK: DingTalk (package com.alibaba.android.rimet) counts as
// installed when the package manager knows it; a request is started as an Intent to it, with the
// message in the extras; handleIntent reads a request or a response from those extras.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

class DDShareApi implements IDDShareApi {
    static final String DD_PACKAGE = "com.alibaba.android.rimet";
    private final Context context;
    private final String appId;

    DDShareApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!isDDAppInstalled()) {
            return false;
        }
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        bundle.putString("_dd_app_id", appId);
        bundle.putString("_dd_caller_package", context.getPackageName());
        Intent intent = new Intent("com.alibaba.android.rimet.action.SHARE").setPackage(DD_PACKAGE)
                .putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean isDDAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(DD_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean isDDSupportAPI() {
        return isDDAppInstalled();
    }

    @Override
    public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || handler == null) {
            return false;
        }
        switch (extras.getInt("_dd_command_type")) {
            case 1:
                SendMessageToDD.Req req = new SendMessageToDD.Req();
                req.fromBundle(extras);
                handler.onReq(req);
                return true;
            case 2:
                SendMessageToDD.Resp resp = new SendMessageToDD.Resp();
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            default:
                return false;
        }
    }
}
