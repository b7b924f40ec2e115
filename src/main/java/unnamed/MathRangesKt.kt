package unnamed

/**
 * Calculates modulo with other number but only non-negative values are considered
 */
public fun Int.positiveMod(other: Int): Int {
    val mod = this % other
    // For example, -7 % 3 is -1, so the result is 2. A zero other throws ArithmeticException.
    return if (mod >= 0) mod else mod + other
}

/**
 * Calculates modulo with other number but only non-negative values are considered
 */
public fun Long.positiveMod(other: Long): Long {
    val mod = this % other
    return if (mod >= 0) mod else mod + other
}

/**
 * Calculates the difference modulo other, but only non-negative values considered
 */
public fun differenceModulo(a: Int, b: Int, c: Int): Int = (a.positiveMod(c) - b.positiveMod(c)).positiveMod(c)

/**
 * Calculates the difference modulo other, but only non-negative values considered
 */
public fun differenceModuloLong(a: Long, b: Long, c: Long): Long =
    (a.positiveMod(c) - b.positiveMod(c)).positiveMod(c)

/**
 * The last element in the progression, given the specified start, end and step constant.
 */
@PublishedApi
internal fun progressionLastElement(start: Int, end: Int, step: Int): Int = when {
    // Example: start 1, end 9, step 3 gives 9 - 2 = 7. An empty progression returns end unchanged.
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    // Example: start 10, end 1, step -4 gives 1 + 1 = 2.
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
    else -> throw kotlin.IllegalArgumentException("Step is zero.")
}

/**
 * The last element in the progression, given the specified start, end and step constant.
 */
@PublishedApi
internal fun progressionLastElementLong(start: Long, end: Long, step: Long): Long = when {
    step > 0 -> if (start >= end) end else end - differenceModuloLong(end, start, step)
    step < 0 -> if (start <= end) end else end + differenceModuloLong(start, end, -step)
    else -> throw kotlin.IllegalArgumentException("Step is zero.")
}
