package androidx.collection;

import java.util.HashMap;

/**
 * Stand-in for androidx.collection.ArrayMap (not served): a Map, which is all its callers use.
 */
public class ArrayMap<K, V> extends HashMap<K, V> {
}
