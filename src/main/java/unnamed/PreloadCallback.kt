package unnamed

/**
 * Callback class to handle the result of a preload request.
 *
 * @property pageUrl The URL of the page that triggered the preload.
 * @property resource The configuration item for the specific resource.
 * @property manager Reference to the manager to remove the page from active requests.
 */
class PreloadCallback(
    private val pageUrl: String,
    private val resource: PreloadResource,
    private val manager: PreloadManager
) : (PreloadResponse) -> Unit {
 override fun invoke(response: PreloadResponse) { onResponse(response) }

  /**
     * Handles the response from the preloader.
     *
     * **Logic:**
     * 1. If successful, reports the success and writes the response to [HttpResponseCache].
     * 2. Logs the request result using [PreloadLogger].
     * 3. Removes the [pageUrl] from the manager's active pages to allow future preloads.
     *
     * @param response The response object containing status and data.
     */
    fun onResponse(response: PreloadResponse) {
        if (response.isSuccess) {
            PreloadLogger
                .onRequestSuccess(pageUrl, resource.url)
            // Only successful responses are cached, keyed by the resource url rather than the page
            // url.
            HttpResponseCache.putResponse(resource.url, response)
        }

        // Every response is logged. The query is cut from the page url and the body is capped at
        // 200 characters.
        val logParams = mapOf(
            "pageUrl" to pageUrl.substringBefore("?"),
            "requestUrl" to resource.url,
            "response" to response.body.take(200)
        )
        PreloadLogger.logEvent(
            "h5_content_preload",
            "preload_req_succ",
            logParams
        )
        // This runs on any outcome, and each resource has its own callback. The first response
        // frees the page while other requests may still be pending.
        PreloadManager.getPreloadedUrls(manager).remove(pageUrl)
  }
}
