package unnamed

/**
 * Returns a string containing the first characters from this string, or the entire string if this string is shorter.
 *
 * @throws IllegalArgumentException if [count] is negative.
 */
public fun String.takeFirstChars(count: Int): String {
    require(count >= 0) { "Requested character count $count is less than zero." }
    // For example, "abc".takeFirstChars(5) gives "abc", and a count of 0 gives "".
    return substring(0, count.coerceAtMost(length))
}
