/*
 * Appends a query parameter to a URL string, choosing ? or & by whether one already exists.
 */
package unnamed

import android.text.TextUtils

fun String.appendQueryParam(paramsName: String, value: String?): String {
    return if (value == null || value.length == 0) {
        this
    } else if (TextUtils.isEmpty(this) || contains(
            "&$paramsName="
        ) || contains("?$paramsName=")
    ) {
        this
    } else {
        val param = if (contains("?")) "&" else "?"
        this + param + paramsName + '=' + value
    }
}
