/*
 * Orders log verbosity from silent through errors only to debug.
 */
package unnamed

/**
 * 日志输出级别
 */
enum class LogLevel(level: Int) {
    NONE(0),
    ERROR(1),
    DEBUG(2)
}
