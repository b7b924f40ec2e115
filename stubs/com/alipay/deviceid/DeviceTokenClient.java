// Stand-in for the Alipay device-token SDK (com.alipay.deviceid), which is not served: Alipay's
// server can't be reached, so no token is given (empty token, code -1).
package com.alipay.deviceid;

import android.content.Context;

public class DeviceTokenClient {
    public interface InitResultListener {
        void onResult(String token, int code);
    }

    public static DeviceTokenClient getInstance(Context context) {
        return new DeviceTokenClient();
    }

    public void initToken(String appName, String appKey, InitResultListener listener) {
        listener.onResult("", -1);
    }
}
