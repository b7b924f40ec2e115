package com.valdevia.liveness.detect.log

/**
 * Where the face SDK's log lines go when file logging is on.
 */
interface ILogFile {
    fun log2File(msg: String)
}
