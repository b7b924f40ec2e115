package unnamed

import com.valdevia.liveness.detect.report.bitmap.BitmapFileInfo

/**
 * Implementers must also provide every TipListener member.
 */
interface DetectCallbackListener : TipListener {
    /**
     * 检测步骤切换
     * @param currentStep 检测步骤
     */
    fun onStepChanged(currentStep: Int)

    /**
     * 检测出错回调
     * @param errorCode 错误码
     */
    fun onError(errorCode: Int)

    /**
     * 倒计时回调
     * @param countDownNumber 倒计时数字
     */
    fun onCountdown(countDownNumber: Int)

    /**
     * 检测进度变化回调
     * @param percentage 百分比
     */
    fun onProgress(percentage: Int)

    /**
     * 检测完成回调
     * @param method 检测组合ID
     * @param result 检测结果
     */
    fun onDetectResult(method: Int, result: Int)

    /**
     * 检测png图片回调
     * @param bitmapFileInfoList 检测到的bitmapFileInfoList
     */
    fun onImagesSaved(bitmapFileInfoList: MutableList<BitmapFileInfo>)
}
