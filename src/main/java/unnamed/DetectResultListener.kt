/*
 * Callback contract for frame ids, result codes, frame validity checks and header-based status.
 */
package unnamed

interface DetectResultListener {
    fun onFrame(frameId: Int)
    fun onResult(code: Int, errorCode: Int, taskType: Int)
    fun isValid(flag: Int, taskType: Int, frameId: Int): Boolean
    fun getStatus(header: Int, bodyLength: Int): Int
}
