package com.valdevia.android.pay.api.ali;

import java.util.Map;

/**
 * Alipay's answer to an authorisation: resultStatus "9000" means granted.
 */
public class AuthResult {
    public String resultStatus;
    public String result;
    public String memo;

    public AuthResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }
}
