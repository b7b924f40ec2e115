package unnamed

/**
 * Returns an empty read-only set.
 */
public fun <T> emptySet(): Set<T> = EmptySet

/**
 * Returns the shared empty set or a single-element set for small sets, otherwise this set.
 */
public fun <T> Set<T>.normalize(): Set<T> {
    var data = when (size) {
        0 -> emptySet()
        // The lone element is copied into a new set, so later changes to this set don't show.
        1 -> setOf(iterator().next())
        else -> this
    }
    return data
}
