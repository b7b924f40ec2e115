package unnamed

/**
 * Returns a comparator that compares [Comparable] objects in natural order.
 */
public fun <T> naturalOrder(): Comparator<T> where T : Comparable<T> = NaturalOrderComparator as Comparator<T>

/**
 * Compares two nullable Comparable objects using the natural order, with `null` values placed before non-null.
 */
public fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int {
    // Identity comes first, so two nulls compare equal. A single null sorts before any non-null
    // value.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<Any>).compareTo(b)
}
