package unnamed

/**
 * Codes are all distinct; if two shared a code, findMessageByCode would return only the first
 * declared.
 */
public enum class FaceErrorCode(public val code: Int, public val message: String) {//人脸采集错误码
    SUCCESS(0, "成功"),//任务成功结束
    ERROR_NO_FACE(1101, "没有检测到人脸"),//没有检测到人
    ERROR_MORE_ONE_FACE(1102, "检测到多张人脸"),//检测到多个人
    CODE_ERROR_MAX_RETRY_TIMES(1103, "超过最大重试次数"),//超过最大重试次数
    CODE_ACTION_WRONG(1104, "动作错误"),//动作错误
    ERROR_USER_CANCEL(41000, "用户取消"),//用户取消
    ERROR_NO_CAMERA_PERMISSION(41002, "权限异常，未获取权限"),//没有相机权限
    ERROR_CAMERA(41003, "相机运行中出错"),//相机运行中出错
    ERROR_NO_FACING_IMG(41005, "未获取到有效正视图片"),//未获取正视图片
    ERROR_TIMEOUT(41007, "超时"),//超时
    ERROR_NOT_IN_CENTER(41008, "检测中人脸移出框外"),//活体检测时将脸移出了框外
    ERROR_NOT_LIVE(41009, "非活体"),//活体检测结果为假
    ERROR_INIT_MODEL(41012, "初始化模型失败，请重试"),//初始化模型失败
    ERROR_INIT_SDK(41013, "初始化 SDK 异常"),//初始化 SDK 异常
    ;
    public companion object Lookup {
        /**
         * 根据 code 找到对应的错误信息
         */
        public fun findMessageByCode(errorCode: Int): String? {
            val errMsg = values().firstOrNull {
                errorCode == it.code
            }?.message
            return errMsg
        }
    }
}
