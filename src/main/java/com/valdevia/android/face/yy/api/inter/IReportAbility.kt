package com.valdevia.android.face.yy.api.inter

import java.io.File

/**
 * What the face SDK reports through the host app: its report config, events and the zipped debug
 * images (callback: status, url, message).
 */
interface IReportAbility {
    fun getReportConfig(): String?

    fun reportData(eventCode: String, jsonStr: String)

    fun uploadReportFile(file: File, callback: (Int, String?, String?) -> Unit)
}
