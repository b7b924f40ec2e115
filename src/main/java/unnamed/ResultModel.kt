/*
 * Holds one nullable result; covariant in T.
 */
package unnamed

data class ResultModel<out T>(val result: T?)
