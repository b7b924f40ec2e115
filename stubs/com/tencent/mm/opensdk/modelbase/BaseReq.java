// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), whose served SDK never sees WeChat
// under Robolectric (it checks WeChat's signing certificate): a request to WeChat, carried in
// Intent extras.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putString("_wxapi_basereq_transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString("_wxapi_basereq_transaction");
    }
}
