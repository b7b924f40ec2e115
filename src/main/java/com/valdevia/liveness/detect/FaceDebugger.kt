/*
 * Forwards debug and log-file settings to ThreadManager and FaceLogger through one kept object.
 */
package com.valdevia.liveness.detect

import androidx.annotation.Keep

import com.valdevia.liveness.detect.log.ILogFile

import unnamed.FaceLogger
import unnamed.ThreadManager

@Keep
object FaceDebugger {
    fun setDebug(isDebug: Boolean) {
        ThreadManager.setDebug(isDebug)
    }

    /**
     * Generates a Java overload without customLogFile, which then passes null.
     */
    @JvmOverloads
    fun setLogFile(enableFileLog: Boolean, logFilePath: String?,customLogFile: ILogFile? = null) {
        FaceLogger.configure(enableFileLog, logFilePath,customLogFile)
    }
}
