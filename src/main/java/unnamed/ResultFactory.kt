/*
 * Wraps a throwable as a ResultCompat.Failure, and rethrows the stored exception when handed such
 * a failure.
 */
package unnamed

@PublishedApi
@SinceKotlin("1.3")
internal fun rethrowIfFailure(result: Any?) { if (result is ResultCompat.Failure) throw result.exception }

@PublishedApi
@SinceKotlin("1.3")
internal fun wrapFailure(exception: Throwable): Any {
    return ResultCompat.Failure(exception)
}
