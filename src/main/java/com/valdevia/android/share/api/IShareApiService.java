package com.valdevia.android.share.api;

import android.app.Activity;

import com.valdevia.android.share.api.callback.IDDShareCallback;
import com.valdevia.android.share.api.callback.IWxShareCallBack;
import com.valdevia.android.share.api.entity.ShareParam;

/**
 * The share service: DingTalk share with its callback screen, and WeChat mini programs.
 */
public interface IShareApiService {
    IDDShareService getDDShareService(Activity activity);

    void shareToDingDing(ShareParam.DingDingParam param, IDDShareCallback callback);

    void launchMiniProgram(String userName, String path, int miniProgramType, IWxShareCallBack callback);
}
