/*
 * Enumerates three annotation retention levels: SOURCE, BINARY and RUNTIME.
 */
package unnamed

public enum class AnnotationRetention {//注解保留方式
    SOURCE,

    BINARY,

    RUNTIME
}
