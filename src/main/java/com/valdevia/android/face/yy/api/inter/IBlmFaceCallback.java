/*
 * Caller-side callback that receives one face scan result.
 */
package com.valdevia.android.face.yy.api.inter;

import com.valdevia.android.face.yy.api.bean.BlmFaceResult;

// 调用方，以接口方式实现
public interface IBlmFaceCallback {

    void onResult(BlmFaceResult blmFaceResult);
}
