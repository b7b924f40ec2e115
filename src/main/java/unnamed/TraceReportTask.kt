/*
 * A Runnable that sends each TraceReport in the list, but only when the perf cloud config exists
 * and is enabled and the app's device id is not empty.
 */
package unnamed

import android.text.TextUtils

class TraceReportTask(private val traceReportList: List<TraceReport>) : Runnable {
    override fun run() {
        val perfConfig = PerfCloudConfigHolder.getConfig()
        if (perfConfig == null || !perfConfig.getEnable()) {
            return
        }

        val deviceId = getService(AppContextService::class.java)
            .getAppContext()
            .getConfig()
            .getDeviceId()
        if (TextUtils.isEmpty(deviceId)) {
            return
        }

        for (traceReport in traceReportList) {
            // Each report runs in its own runCatching, so one failing report does not stop the
            // rest.
            runCatching { traceReport.report() }
        }
    }
}
