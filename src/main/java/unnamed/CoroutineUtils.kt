/*
 * Exposes the coroutine suspension marker through a static accessor.
 */
package unnamed

open class CoroutineUtils : ContinuationBase() {
    companion object {

    @JvmStatic
        fun coroutineSuspended(): Any {
            return CoroutineSingletons.COROUTINE_SUSPENDED
        }
    }
}
