/*
 * Parcelable wrapper that passes a list of BitmapFileInfo records as one value.
 */
package com.valdevia.liveness.detect.report.bitmap

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class BitmapFileInfoList(val list: List<BitmapFileInfo>) : Parcelable
