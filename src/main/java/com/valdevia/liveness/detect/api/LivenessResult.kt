/*
 * Holds one detection outcome as a Parcelable, so it can travel in a Bundle; @Parcelize writes
 * only the constructor properties.
 */
package com.valdevia.liveness.detect.api

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class LivenessResult(
    val code: Int,
    val msg: String? = null,
    val imgPathList: List<String>? = null,
    val spendTime: Long? = null,
    val extJsonInfo: String? = null
) : Parcelable {
    // 调试信息对象，不与Parcel绑定
    var extObjDebugInfo: Any? = null
}
