// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), which is not
// served: a request goes to the DingTalk app as an Intent, and DingTalk's answer comes back in
// the Intent that starts the app's <pkg>.ddshare.DDShareActivity.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

public class DDShareApiFactory {
    public static IDDShareApi createDDShareApi(Context context, String appId, boolean check) {
        return new DDShareApi(context, appId);
    }
}
