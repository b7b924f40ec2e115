package com.valdevia.android.pay.api.ali;

public class AlipayDeviceToken {
    public String token;
    public int code;

    public AlipayDeviceToken(String token, int code) {
        this.token = token;
        this.code = code;
    }
}
