package unnamed

/**
 * 页面生命周期观察者：ObserverRegistrar 登记的对象
 */
interface PageLifecycleObserver
