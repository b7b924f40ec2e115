package com.valdevia.android.advertised.api;

/**
 * 开屏广告服务
 */
public interface IAdvertisedService {
    boolean isShowSplash();

    void setAdFinishListener(IAdFinishListener listener);
}
