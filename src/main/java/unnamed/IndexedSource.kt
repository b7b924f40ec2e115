package unnamed

/**
 * A TypedIterable that can also produce another TypedIterable from a start position.
 */
interface IndexedSource<out T> : TypedIterable<T> {

    fun window(start: Int): TypedIterable<T>
}
