package unnamed

/**
 * FaceDetect Result State
 *
 * @see FaceDetectStatus.SINGLE_TIME_OUT
 */
enum class FaceDetectStatus(val code: Int, msg: String) {
    /**
     * msg is not kept as a property; only code can be read.
     */
    DEFAULT(0, ""),
    SINGLE_TIME_OUT(1, ""),
    MORE_ONE_FACE(2, ""),
    NO_FACE(3, "")
}
