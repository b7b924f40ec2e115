package unnamed

/**
 * The registered implementation of a service interface, as ServiceLocator.getService finds it.
 */
fun <T> getService(cls: Class<T>): T = ServiceLocator.getService(cls)

/**
 * The same lookup, under the name some callers use.
 */
fun <T> get(cls: Class<T>): T = getService(cls)
