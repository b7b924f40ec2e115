/*
 * Holds an inclusive Int range with step 1, and all empty ranges, where first exceeds
 * endInclusive, compare equal.
 */
package unnamed

internal class IntRange(
    start: Int,
    endInclusive: Int
) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {

    companion object {
        /**
         * Since 1 > 0, this range is empty.
         */
        val EMPTY: IntRange = IntRange(1, 0)
    }

    override val start: Int
        get() = first

    override val endInclusive: Int
        get() = last

    override fun equals(other: Any?): Boolean {
        return if (other is IntRange) {
            (isEmpty() && other.isEmpty()) || (first == other.first && endInclusive == other.endInclusive)
        } else false
    }

    override fun hashCode(): Int {
        // Shifting left by 5 and subtracting first gives 31 times first, so 2..5 hashes to 62 + 5
        // = 67, and every empty range hashes to -1.
        return if (isEmpty()) -1 else ((first shl 5) - first + endInclusive)
    }

    override fun isEmpty(): Boolean {
        return first > endInclusive
    }

    override operator fun contains(value: Int): Boolean {
        return value in first..endInclusive
    }

    override fun toString(): String {
        return "$first..$endInclusive"
    }
}
