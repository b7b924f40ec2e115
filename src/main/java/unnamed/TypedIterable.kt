package unnamed

/**
 * Because iterator() is an operator, any TypedIterable works directly in a Kotlin for loop.
 */
interface TypedIterable<out T> {

    /**
     * Returns an iterator over the elements of this object.
     */
    operator fun iterator(): Iterator<T>
}
