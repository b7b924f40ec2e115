package unnamed

/**
 * Parses the string as an [Int] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
@SinceKotlin("1.1")
public fun String.toIntOrNull(): Int? = toIntOrNull(10)

/**
 * Parses the string as a [Long] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
@SinceKotlin("1.1")
public fun String.toLongOrNull(): Long? = toLongOrNull(10)

/**
 * Parses the string as an [Int] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
@SinceKotlin("1.1")
public fun String.toIntOrNull(radix: Int): Int? {
    checkRadix(radix)

    val length = length

    if (length == 0) return null

    var start: Int
    val isNegative: Boolean
    val limit: Int

    val firstChar = this[0]
    // A leading character below '0' must be '+' or '-'; any other, or a lone sign, gives null.
    if (firstChar < '0') {
        start = 1
        if (length == start) return null

        when (firstChar) {
            '-' -> {
                isNegative = true
                // The negative range reaches Int.MIN_VALUE, one further than the positive, so the
                // sign picks the limit.
                limit = Int.MIN_VALUE
            }
            '+' -> {
                isNegative = false
                limit = -Int.MAX_VALUE
            }
            else -> return null
        }
    } else {
        start = 0
        isNegative = false
        limit = -Int.MAX_VALUE
    }
    // Coarse bound checked before each multiply; once result passes it, the exact bound limit /
    // radix takes over, e.g. -214748364 for radix 10 with '-'.
    val limitForMaxRadix = -59652323

    // represent the result as a negative number to ease overflow check
    // and account for the difference in the range of positive and negative Int
    var result = 0

    var limitBeforeMul: Int = limitForMaxRadix

    while (start < length) {
        val digit = this[start++].digitOf(radix)
        if (digit < 0) return null

        if (result < limitBeforeMul) {
            if (limitBeforeMul == limitForMaxRadix) {
                limitBeforeMul = limit / radix
                if (result < limitBeforeMul) return null
            } else
                return null
        }

        result *= radix

        // Tests result - digit >= limit without overflowing: "2147483648" fails here,
        // "-2147483648" passes.
        if (result < limit + digit) return null

        result -= digit
    }
    // Negating cannot overflow, because without '-' the result is capped at -Int.MAX_VALUE.
    return if (isNegative) result else -result
}


/**
 * Parses the string as a [Long] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
@SinceKotlin("1.1")
public fun String.toLongOrNull(radix: Int): Long? {
    checkRadix(radix)

    val length = length

    if (length == 0) return null

    var start: Int
    val isNegative: Boolean
    val limit: Long

    val firstChar = this[0]
    if (firstChar < '0') {
        start = 1
        if (length == start) return null

        when (firstChar) {
            '-' -> {
                isNegative = true
                limit = Long.MIN_VALUE
            }
            '+' -> {
                isNegative = false
                limit = -Long.MAX_VALUE
            }
            else -> return null
        }
    } else {
        start = 0
        isNegative = false
        limit = -Long.MAX_VALUE
    }
    // Same scheme as the Int parser, using Long bounds.
    val limitForMaxRadix = -256204778801521550L

    // represent the result as a negative number to ease overflow check
    // and account for the difference in the range of positive and negative Long
    var result = 0L
    var limitBeforeMul: Long = limitForMaxRadix
    while (start < length) {
        val digit = this[start++].digitOf(radix)
        if (digit < 0) return null

        if (result < limitBeforeMul) {
            if (limitBeforeMul != limitForMaxRadix) return null
            limitBeforeMul = limit / radix
            if (result < limitBeforeMul) return null
        }
        result *= radix

        if (result < limit + digit) return null
        result -= digit
    }
    return if (isNegative) result else -result
}
