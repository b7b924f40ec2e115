/*
 * Provider contract that reports face scan support and starts a detection, answering through a
 * callback.
 */
package com.valdevia.android.face.yy.api.inter;

import androidx.annotation.Nullable;

// 提供方，以服务方式实现
public interface IBlmFaceService {

    boolean isSupportBLMFaceScan();

    void startDetect(@Nullable String fromBind, IBlmFaceCallback faceCallback);
}
