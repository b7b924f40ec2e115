/*
 * Records exception as suppressed by this throwable, skipping self-suppression by identity.
 */
package unnamed

@SinceKotlin("1.1")
public fun Throwable.addSuppressed(exception: Throwable) {
    if (this !== exception) {
        suppressedExceptions.addSuppressedThrowable(this, exception)
    }
}
