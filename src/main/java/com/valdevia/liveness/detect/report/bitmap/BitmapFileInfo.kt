/*
 * Parcelable record linking a task type and capture event to the result and report bitmap file
 * paths, time and frame number.
 */
package com.valdevia.liveness.detect.report.bitmap

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class BitmapFileInfo(
    val taskType: Int,
    val captureEvent: Int = 0,
    val resultBitmapFilePath: String?,
    val reportBitmapFilePath: String?,
    val time: Long,
    val frameNum: Int = 0,
) : Parcelable
