package unnamed

/**
 * The trace's observer of native page lifecycle.
 */
class LifecycleTracer : PageLifecycleObserver
