/*
 * Supplies a value of type T when get is called.
 */
package unnamed;

public interface ValueGetter<T> {
	T get();
}
