package com.valdevia.liveness.detect.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The detection settings a caller's JSON config gives; a null field keeps the local setting.
 * Times are in milliseconds.
 */
@Parcelize
data class ServerDetectConfig(
    val detectType: Int? = null,
    val timeOut: Long? = null,
    val singleTimeOut: Long? = null,
    val retryTimes: Int? = null,
    val threshold: Float? = null,
    val silent: Boolean? = null,
) : Parcelable
