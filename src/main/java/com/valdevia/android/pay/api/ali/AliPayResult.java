package com.valdevia.android.pay.api.ali;

import java.util.Map;

/**
 * Alipay's answer to a payment: resultStatus "9000" means paid.
 */
public class AliPayResult {
    public String resultStatus;
    public String result;
    public String memo;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }
}
