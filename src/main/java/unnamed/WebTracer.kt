package unnamed

/**
 * The trace's observer of web page lifecycle.
 */
class WebTracer : PageLifecycleObserver
