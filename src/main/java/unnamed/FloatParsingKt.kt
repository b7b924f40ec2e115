/*
 * Returns null unless FloatFormat matches and the parse succeeds.
 */
package unnamed

@SinceKotlin("1.1")
fun String.toFloatOrNull(): Float? {
    return try {
        if (FloatFormat.matches(this)) toFloat()
        else null
    } catch (e: NumberFormatException) {
        null
    }
}
