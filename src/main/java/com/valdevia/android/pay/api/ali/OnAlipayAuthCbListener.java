package com.valdevia.android.pay.api.ali;

public interface OnAlipayAuthCbListener<T> {
    void authCallBack(T result);
}
