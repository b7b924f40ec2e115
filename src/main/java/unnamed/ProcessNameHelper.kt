/*
 * Resolves the current process name by trying, in order, the platform API on API 28 and later,
 * this process's /proc cmdline file, and the ActivityManager list of running processes. The first
 * non-empty result is cached in the object. An empty string means unresolved, so a failed lookup
 * is retried on the next call. isCurrentProcessIn compares each candidate against this name.
 */
package unnamed

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

public object ProcessNameHelper {//获取进程名
    private var cachedProcessName = ""
    /**
     * An empty array returns false; after the first successful lookup, repeated getProcessName
     * calls only read the cache.
     */
    public fun isCurrentProcessIn(context: Context, processName: Array<String>): Boolean {
        for (process in processName) {
            if (process == getProcessName(context)) {
                return true
            }
        }
        return false
    }

    /**
     * 获取进程名
     *
     * 注意：该方法不是线程安全的，多线程调用可能多次执行代码
     *
     * @param context 上下文
     */
    public fun getProcessName(context: Context): String {
        if ("" != cachedProcessName) {
            return cachedProcessName
        }

        cachedProcessName = getProcessNameFromApi()
        if ("" != cachedProcessName) {
            return cachedProcessName
        }

        cachedProcessName = getProcessNameFromCmdline()
        if ("" != cachedProcessName) {
            return cachedProcessName
        }

        cachedProcessName = getProcessNameFromActivityManager(context)
        return cachedProcessName
    }

    private fun getProcessNameFromApi(): String {
        return if (Build.VERSION.SDK_INT >= 28) {
            Application.getProcessName()
        } else ""
    }

    private fun getProcessNameFromCmdline(): String {
        var reader: BufferedReader? = null
        var processName = ""

        try {
            val file = File("/proc/" + Process.myPid() + "/cmdline")
            reader = BufferedReader(FileReader(file))
            // A missing line makes readLine return null and the call throw; the catch turns that
            // into an empty result. The trim strips characters up to space from both ends.
            processName = reader.readLine().trim { it <= ' ' }
        } catch (ignore: Throwable) {
            return ""
        } finally {
            // The reader is closed even on early return, and errors while closing are ignored.
            if (reader != null) {
                try {
                    reader.close()
                } catch (ignore: IOException) {
                }

            }
        }

        return processName
    }

    private fun getProcessNameFromActivityManager(context: Context?): String {
        if (null == context) {
            return ""
        }
        try {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningAppProcesses = manager.runningAppProcesses ?: return ""
            for (processInfo in runningAppProcesses) {
                // The entry whose pid equals this process's pid supplies the name.
                if (processInfo.pid == Process.myPid()) {
                    return processInfo.processName
                }
            }
        } catch (ignore: Throwable) {
        }

        return ""
    }
}
