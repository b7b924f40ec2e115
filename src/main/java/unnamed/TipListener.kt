/*
 * Receives a tip code, with a message that defaults to null.
 */
package unnamed

interface TipListener {
    /**
     * 向用户发出提示，code 为提示码
     */
    fun onTipUser(code: Int, message: String? = null)
}
