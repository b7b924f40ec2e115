/*
 * Zips the image folder named in a liveness result's extra JSON, uploads it through IReportAbility
 * and then reports the outcome. uploadImagesAsync runs only when the ability returns a report
 * config, and it hands the work to the worker executor. uploadImages returns early if the folder
 * or the zip is missing. After the upload, the zip is deleted only on status 1 with reporting
 * disabled. An img_report record with the result code, URL and message is sent in every case.
 */
package unnamed

import com.valdevia.android.face.yy.api.inter.IReportAbility
import com.valdevia.liveness.detect.api.LivenessResult
import java.io.File
import org.json.JSONObject

internal class FaceReportUploader(private val reportAbility: IReportAbility, private val detectResult: LivenessResult) {
    fun uploadImages() {
        val extInfo = JSONObject(detectResult.extJsonInfo)
        val imgFileDir: String = extInfo.optString("img_file_dir")
        val directory = File(imgFileDir)
        if (!directory.exists()) {
            return
        }
        val zipFile: File = ZipUtils.zipFile(directory)
        if (!zipFile.exists()) {
            FaceLogger.logMissingZip()
            return
        }

        reportAbility.uploadReportFile(zipFile) { status, url, msg ->
            runCatching {
                // The labelled returns leave only this inner block, so the report below is still
                // sent, and a failure while deleting the file cannot stop it.
                runCatching {
                    if (status != 1) {
                        // 状态不为1时不删除文件
                        return@runCatching
                    }
                    // 未开启上报时才删除文件
                    if (isReportEnabled()) {
                        return@runCatching
                    }
                    zipFile.delete()
                }
                val report = JSONObject().apply {
                    put("action", "img_report")
                    put("value", detectResult.code)
                    put("url", url)
                    put("msg", msg)
                }.toString()
                reportAbility.reportData("yyface_report", report)
            }
        }
    }

    // 上报能力给出了上报配置
    private fun isEnabled(): Boolean {
        return !reportAbility.getReportConfig().isNullOrEmpty()
    }

    // 是否可以上报
    private fun isReportEnabled(): Boolean {
        return !ThreadManager.config.isReportDisabled()
    }

    // 上传图片
    fun uploadImagesAsync() {
        if (!isEnabled()) {
            return
        }
        // 交给工作线程执行
        ThreadManager.instance.workExecutor?.execute {
            runCatching {
                uploadImages()
            }
        }
    }

}
