/*
 * Callback contract adding start, success, failure, progress and update codes to tips.
 */
package unnamed

interface FaceCallbackInterface : TipListener {
    fun onStart(code: Int)
    fun onSuccess(code: Int)
    fun onFailure(code: Int)
    fun onProgress(code: Int)

    fun onUpdate(code: Int, newValue: Int)
}
