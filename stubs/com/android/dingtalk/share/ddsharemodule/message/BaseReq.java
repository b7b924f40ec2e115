// Stand-in for the DingTalk share SDK: a request to DingTalk, carried in Intent extras.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public abstract class BaseReq {
    public String mTransaction;

    public void toBundle(Bundle bundle) {
        bundle.putInt("_dd_command_type", 1);
        bundle.putString("_dd_transaction", mTransaction);
    }

    public void fromBundle(Bundle bundle) {
        mTransaction = bundle.getString("_dd_transaction");
    }
}
