package com.valdevia.android.pay.api.ali;

public interface OnAlipayCallBackListener<T> {
    void onCallBack(T result);
}
