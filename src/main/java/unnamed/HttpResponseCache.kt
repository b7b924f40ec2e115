package unnamed

import androidx.collection.LruCache

/**
 * Keeps up to 100 responses keyed by URL, evicting the least recently used entry.
 */
internal object HttpResponseCache {
    private val cache: LruCache<String, CachedResponse> = LruCache(100)

    @Synchronized
    fun putResponse(url: String, response: CachedResponse) {
        cache.put(url, response)
    }

    fun getResponse(url: String): CachedResponse? {
        return cache.get(url)
    }
}
