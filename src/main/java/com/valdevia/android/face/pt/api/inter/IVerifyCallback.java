package com.valdevia.android.face.pt.api.inter;

import com.valdevia.android.face.pt.api.bean.VerifyResult;

public interface IVerifyCallback {
    void onFinish(VerifyResult result);
}
