package unnamed

/**
 * Returns the numeric value of the specified character in the specified [radix]
 * or `-1` if this character is not a valid digit in the specified radix.
 *
 * @param radix the radix to represent this [Char] in.
 */
public fun Char.digitOf(radix: Int): Int = Character.digit(this.code, radix)

/**
 * Checks that [radix] is in a valid range, i.e., between Char.MIN_RADIX and Char.MAX_RADIX.
 *
 * @return the [radix] value if it is a valid radix.
 */
@PublishedApi
internal fun checkRadix(radix: Int): Int {
    // A valid radix is 2 through 36 and anything else throws IllegalArgumentException. digitOf
    // just returns -1 for a bad radix.
    require(radix in Char.MIN_RADIX..Char.MAX_RADIX) { "radix $radix was not in valid range ${Char.MIN_RADIX..Char.MAX_RADIX}" }
    return radix
}

/**
 * Returns `true` if [c] is treated as whitespace or as a space character by the platform.
 */
public fun isWhitespaceChar(c: Char): Boolean = Character.isWhitespace(c) || Character.isSpaceChar(c)
