/*
 * Returns the app trace id from ITraceService each time it is invoked, wherever a () -> String is
 * expected.
 */
package unnamed

import com.valdevia.android.apm.api.ITraceService

internal object AppTraceIdProvider : () -> String {
    override fun invoke(): String {
        return getService(ITraceService::class.java).getAppTraceId()
    }
}
