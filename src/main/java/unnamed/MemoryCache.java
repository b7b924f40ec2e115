package unnamed;

/**
 * Keys are strings. Implementations define the unit of the limit passed to resize.
 */
public interface MemoryCache<T> {
    void clear();

    void clearKey(String str);

    void clearKeyUri(String str);

    T get(String str);

    void resize(int i);

    void set(String str, T t);
}
