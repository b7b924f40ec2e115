/*
 * Base mutable list on AbstractList; subclasses supply size, removeAt and get.
 */
package unnamed

@SinceKotlin("1.1")
public abstract class IndexedRemovableList<E> : java.util.AbstractList<E>(), MutableList<E> {
    public abstract override val size: Int

    public abstract override fun removeAt(index: Int): E
}
