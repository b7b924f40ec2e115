package com.valdevia.android.pay.api;

import android.app.Activity;

import com.valdevia.android.pay.api.ali.AliPayResult;
import com.valdevia.android.pay.api.ali.OnAlipayCallBackListener;

/**
 * The app's payment service.
 */
public interface IPayService {
    String getAliPayVersion();

    void aliPay(Activity activity, String orderInfo, OnAlipayCallBackListener<AliPayResult> listener);
}
