package unnamed

/**
 * The face check's debug switch, which the detection config holds.
 */
object DebugFlags {
    val isDebugEnabled: Boolean
        get() = ThreadManager.config.isDebug

    fun isEnabled(): Boolean = isDebugEnabled

    fun isDebug(): Boolean = isDebugEnabled

    fun isDebugMode(): Boolean = isDebugEnabled
}
