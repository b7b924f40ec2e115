/*
 * Gives startup tasks default behavior: no dependencies, no main-thread wait, and the shared
 * executor. A latch is sized to the dependency count. Each stop() counts it down once, and reset()
 * blocks until every count has arrived, printing any interruption.
 */
package unnamed

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

abstract class AbstractStartup<T> : Startup<T> {

    /**
     * Sized on first access, so later changes to the count are ignored.
     */
    val initLatch: CountDownLatch by lazy { CountDownLatch(dependencyCount()) }

    val dispatchers by lazy { mutableListOf<Controller>() }

    override fun waitsOnMainThread() = false

    override fun dependencies(): List<Class<out Startup<*>>>? = null

    override fun dependenciesByName2(): MutableList<String>? = null

    override fun dependencyCount(): Int {
        // Names win when non-empty: two names and three classes give 2.
        return if (dependenciesByName2().isNullOrEmpty()) {
            dependencies()?.size ?: 0
        } else {
            dependenciesByName2()?.size ?: 0
        }
    }

    override fun reset() {
        try {
            initLatch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    override fun getExecutor(): Executor = ExecutorManager.getInstance().executor()

    override fun stop() {
        initLatch.countDown()
    }

    override fun onDependencyCompleted(startup: Startup<*>, result: Any?) {
    }

    override fun addDispatcher(dispatcher: Controller) {
        dispatchers.add(dispatcher)
    }
}
