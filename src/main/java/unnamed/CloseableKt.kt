/*
 * Closes a nullable Closeable; when a cause is given, a failure from close is attached to that
 * cause as suppressed instead of being thrown.
 */
package unnamed

import java.io.Closeable
import kotlin.PublishedApi
import kotlin.SinceKotlin

@PublishedApi
@SinceKotlin("1.1")
internal fun Closeable?.closeSafely(cause: Throwable?) = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}
