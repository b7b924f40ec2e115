package com.valdevia.android.advertised.api;

public interface IAdFinishListener {
    /**
     * The open-app page and splash are over.
     */
    void onFinish();
}
