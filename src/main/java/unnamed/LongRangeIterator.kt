/*
 * Iterates Long values from first toward last by step, going upward or downward depending on the
 * sign of step.
 */
package unnamed

import java.util.NoSuchElementException

internal class LongRangeIterator(first: Long, last: Long, step: Long) : LongIterator() {

    private val step: Long
    private val last: Long
    private var hasNext: Boolean
    private var next: Long

    init {
        this.step = step
        this.last = last
        // The range is empty when step points away from last: step 1 from 5 to 3 gives hasNext
        // false.
        this.hasNext = if (step > 0) first <= last else first >= last
        this.next = if (hasNext) first else last
    }

    override fun hasNext(): Boolean {
        return hasNext
    }

    override fun nextLong(): Long {
        val value = next
        // The walk ends only when next equals last exactly, so last must be reachable from first
        // by whole steps: first 1, last 5, step 2 yields 1, 3, 5.
        return if (value == last) {
            if (!hasNext) {
                // Reached on an empty range, where next was set to last, and on any call after the
                // final value.
                throw NoSuchElementException()
            }
            hasNext = false
            value
        } else {
            next = value + step
            value
        }
    }
}
