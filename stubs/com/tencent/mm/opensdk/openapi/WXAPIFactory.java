// Stand-in for the WeChat OpenSDK: WeChat (package com.tencent.mm) counts as installed when the
// package manager knows it, and its version code stands for the supported API level; a request is
// started as an Intent to it with the request in the extras; handleIntent reads WeChat's answer
// from the extras of the Intent that WeChat starts the app with.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private PackageInfo wechat() {
                try {
                    return context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }

            @Override
            public boolean isWXAppInstalled() {
                return wechat() != null;
            }

            @Override
            public int getWXAppSupportAPI() {
                PackageInfo info = wechat();
                return info == null ? 0 : info.versionCode;
            }

            @Override
            public boolean openWXApp() {
                return start(new Intent(Intent.ACTION_MAIN));
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Bundle bundle = new Bundle();
                req.toBundle(bundle);
                bundle.putString("_wxapi_appid", appId);
                return start(new Intent("com.tencent.mm.opensdk.action.REQ").putExtras(bundle));
            }

            private boolean start(Intent intent) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                context.startActivity(intent.setPackage("com.tencent.mm").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || extras.getInt("_wxapi_command_type") != WXLaunchMiniProgram.TYPE) {
                    return false;
                }
                WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
