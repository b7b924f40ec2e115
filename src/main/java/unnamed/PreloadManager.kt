package unnamed

import com.valdevia.widget.webview.accelerator.PreloadConfig

/**
 * Main manager responsible for orchestrating the preloading of web resources.
 *
 * It handles:
 * - URL matching against preload rules.
 * - Checking if resources are already cached.
 * - Initiating requests via [Preloader].
 * - Callbacks upon response.
 *
 * @property preloadConfig The configuration object containing resource rules.
 * @property preloader The component that performs the preload requests.
 */
class PreloadManager {
    private val preloadConfig: PreloadConfig = PreloadConfig
    private val preloader: Preloader = Preloader()
    /**
     * This holds pages being preloaded. A page is added before its requests start and removed by
     * the first PreloadCallback, by cancelPreload, or when no request is sent for it.
     */
    private val preloadedUrls: MutableList<String> = mutableListOf()

  /**
     * Cancels an ongoing preload request for a specific URL.
     *
     * @param url The page URL for which to cancel the preload.
     */
    fun cancelPreload(url: String) {
        preloader.cancel(url)
        preloadedUrls.remove(url)
    }

    /**
     * Initiates the preloading process for a given page URL.
     *
     * **Logic:**
     * 1. Checks if preloading for this URL is already in progress (to avoid duplicates).
     * 2. Adds the URL to the [preloadedUrls] list.
     * 3. Calls [requestResources] to match against configs and fetch resources.
     *
     * @param url The main page URL to process.
     */
    fun preload(url: String) {
        if (preloadedUrls.contains(url)) {
            return
        }
        // The page is marked before requesting, so a repeat call for it is dropped while its
        // requests are pending.
        preloadedUrls.add(url)
        requestResources(url)
    }

    /**
     * Queries the configuration for resources matching the [url] and triggers requests.
     *
     * **Logic:**
     * - Looks up the cached response via [HttpResponseCache].
     * - Skips the page if a successful, unexpired cached response exists.
     * - Otherwise, for each matched [PreloadResource], reports the request start
     *   and sends it to [Preloader.request].
     *
     * @param url The URL string to process against preload rules.
     */
    fun requestResources(url: String) {
        val cachedResponse = HttpResponseCache.getResponse(url)
        // After this return, or when nothing matches, no callback runs, so the url is removed
        // here to let later preload calls for it proceed.
        if (cachedResponse?.isSuccess == true && !cachedResponse.isExpired) {
            preloadedUrls.remove(url)
            return
        }

        var requested = false
        preloadConfig.matchResources(url).forEach { matchedPreloadInfo ->
            requested = true
            PreloadLogger.onRequestStart(url, matchedPreloadInfo.url)
            val callback = PreloadCallback(url, matchedPreloadInfo, this)
            preloader.request(matchedPreloadInfo, callback)
        }
        if (!requested) preloadedUrls.remove(url)
    }

    companion object {
        /**
         * This returns the live list rather than a copy, so callbacks can remove their page.
         */
        internal fun getPreloadedUrls(manager: PreloadManager): MutableList<String> {
            return manager.preloadedUrls
        }
    }
  }
