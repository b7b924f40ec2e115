package unnamed

/**
 * Tips shown to the user while the face check runs.
 */
enum class TipCode(val code: Int, val text: String) {
    TIP_NO_ERROR(0, ""),
    TIP_START(1, "开始检测"),
    TIP_SUCCESS(2, "动作完成，请正视屏幕"),
    TIP_ERROR_NO_FACE(101, "未检测到人脸"),
    TIP_ERROR_MORE_ONE_FACE(102, "检测到多张人脸"),
    TIP_ERROR_SINGLE_TIME_OUT(103, "动作超时，请重试"),
    TIP_ERROR_CAMERA_ROTATE(104, "请竖直握持手机"),
    TIP_ERROR_TOO_FAR(105, "请靠近一点"),
    TIP_ERROR_TOO_NEAR(106, "请离远一点"),
    TIP_ERROR_BODY_SHAKE(107, "请保持正脸，不要晃动"),
    TIP_ERROR_EYE_CLOSED(108, "请睁开眼睛"),
    TIP_ERROR_OUT_OF_DETECTION_RECT(109, "请将人脸移入框内");

    companion object {
        fun messageOf(code: Int): String? = values().firstOrNull { it.code == code }?.text
    }
}
