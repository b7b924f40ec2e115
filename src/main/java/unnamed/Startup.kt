package unnamed

import android.content.Context

/**
 * Startup的启动器接口
 *
 * ```
 * ·泛型T表示create需要返回的对象类型
 * ·create:启动器目标方法
 * ·dependencies:依赖的前置任务
 * ```
 */
interface Startup<T> : Controller, StartupTask {

    fun create(context: Context): T?

    fun dependenciesByName2(): MutableList<String>?

    @Deprecated(
        message = "Used dependenciesByName instead",
        replaceWith = ReplaceWith(
            expression = "dependenciesByName()"
        )
    )
    /**
     * AbstractStartup counts these only when no names are given.
     */
    fun dependencies(): List<Class<out Startup<*>>>?
    fun dependencyCount(): Int
    fun onDependencyCompleted(startup: Startup<*>, result: Any?)
    fun addDispatcher(dispatcher: Controller)

    /**
     * Return if this startup needs to wait on the main thread
     */
    fun waitsOnMainThread(): Boolean
}
