package com.valdevia.android.pay.api;

import android.app.Activity;
import android.content.Context;

import com.valdevia.android.pay.api.ali.AliPayResult;
import com.valdevia.android.pay.api.ali.AlipayDeviceToken;
import com.valdevia.android.pay.api.ali.AuthResult;
import com.valdevia.android.pay.api.ali.OnAlipayAuthCbListener;
import com.valdevia.android.pay.api.ali.OnAlipayCallBackListener;

import org.json.JSONObject;

import unnamed.AppContext;

/**
 * The app's payment service: Alipay payment, authorisation, device token and sign.
 */
public interface IPayService {
    String getAliPayVersion();

    void startPay(Activity activity, String orderInfo, OnAlipayCallBackListener<AliPayResult> listener);

    void startAuth(String authInfo, boolean showLoading, Activity activity, OnAlipayAuthCbListener<AuthResult> listener);

    void initDeviceToken(Context context, OnAlipayCallBackListener<AlipayDeviceToken> listener);

    void requestAlipaySign(AppContext context, String driverId, AliPayCallback<JSONObject> listener);
}
