package unnamed

import java.io.Serializable

/**
 * A discriminated union that encapsulates successful outcome with a value of type [T]
 * or a failure with an arbitrary [Throwable] exception.
 */
@SinceKotlin("1.3")
inline class Result2<out T> @PublishedApi internal constructor(
    @PublishedApi
    internal val value: Any?
) : Serializable {
    // discovery

    /**
     * Returns `true` if this instance represents failed outcome.
     */
    val isFailure: Boolean get() = value is Failure

    // exception retrieval

    /**
     * Returns the encapsulated [Throwable] exception if this instance represents [failure][isFailure] or `null`
     * otherwise.
     */
    fun exceptionOrNull(): Throwable? =
        when (value) {
            is Failure -> value.exception
            else -> null
        }

    /**
     * Returns a string `Failure(x)` if this instance is a [failure][isFailure], where `x` is a string
     * representation of the exception, or a string `Success(v)` otherwise, where `v` is a string
     * representation of the value.
     */
    override fun toString(): String =
        when (value) {
            is Failure -> value.toString() // "Failure($exception)"
            else -> "Success($value)"
        }

    /**
     * The empty companion gives a target for extension functions on Result2.
     */
    companion object

    /**
     * A failure is stored wrapped in Failure, while a success stores the value itself, so
     * isFailure is only a type check.
     */
    internal class Failure(
        @JvmField
        val exception: Throwable
    ) : Serializable {
        /**
         * Failures are equal when their exceptions are equal, and hashCode follows the same rule.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }
}
