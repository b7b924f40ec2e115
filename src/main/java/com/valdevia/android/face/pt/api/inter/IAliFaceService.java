package com.valdevia.android.face.pt.api.inter;

import android.app.Activity;

/**
 * Real-person face verification (Alibaba RPVerify).
 */
public interface IAliFaceService {
    void faceDetectRegister(Activity context, String token, IVerifyCallback callback);

    void faceDetectScan(Activity context, String token, IVerifyCallback callback);
}
