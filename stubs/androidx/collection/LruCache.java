package androidx.collection;

/** Stand-in for androidx.collection's LruCache (not served): the platform's LruCache. */
public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
