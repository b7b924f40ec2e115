package com.valdevia.android.network.api;

public interface ICommonCallback {

    void onResult(Result result);
}
