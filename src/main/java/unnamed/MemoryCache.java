package unnamed;

/**
 * Declares a string-keyed cache of values with lookup, store, clearing and resizing.
 */
public interface MemoryCache<T> {
    void clear();

    void clearKey(String key);

    void clearKeyUri(String uri);

    T get(String key);

    void resize(int limit);

    void set(String key, T value);
}
