/*
 * Base class for restricted-suspension coroutines: it rejects any completion whose context is not
 * EmptyCoroutineContext and always reports that context itself, while a null completion skips the
 * check.
 */
package unnamed

import kotlin.SinceKotlin
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * 受限挂起协程的基类，只允许使用 [EmptyCoroutineContext]。
 */
@SinceKotlin("1.3")
public abstract class RestrictedCoroutine(completion: Continuation<Any?>?) : BaseContinuation(completion) {
    init {
        if (completion != null) {
            require(completion.context === EmptyCoroutineContext) {
                "Coroutines with restricted suspension must have EmptyCoroutineContext"
            }
        }
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
