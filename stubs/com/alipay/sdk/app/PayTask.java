// Stand-in for the Alipay SDK (com.alipay.sdk.app): a payment service. Billing is not rebuilt:
// every payment answers unpaid, resultStatus 6001 (cancelled by the user), as the SDK does when
// the payment is not made.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String getVersion() {
        return "15.8.11";
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return unpaid();
    }

    static Map<String, String> unpaid() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
