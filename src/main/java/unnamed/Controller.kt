/*
 * Declares stop and reset operations plus running and readiness queries for an implementer.
 */
package unnamed

interface Controller {
    fun stop()
    fun isRunning(): Boolean
    fun isReady(): Boolean
    fun reset()
}
