/*
 * Uploads a file by describing a POST request as JSON and handing it to the network service's
 * fetch. The result goes to an optional callback as status code, response and headers.
 */
package unnamed

import com.valdevia.android.network.api.INetworkService
import com.valdevia.android.network.api.Result
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class FileUploader {
    private val uploadPath = "/api/v2/common/upload/file"

    @JvmOverloads
    fun upload(
        host: String,
        file: File,
        uploadModule: String,
        callback: ((statusCode: Int, response: String?, header: String?) -> Unit)? = null
    ) {
        // Any exception while building or sending the request is discarded, and the callback is
        // then not called.
        runCatching {
            val params = JSONObject()
            params.put("group", "native")
            params.put("module", uploadModule)
            // The file's MD5 goes in the body and is one of the signed keys.
            params.put("md5", FileMd5Utils.getFileMd5(file))
            params.put("cdn", "true")
            params.put("safe", false)


            val url = host + uploadPath

            // Keys listed for aosSign; safe is in the body but not in this list.
            val sign = JSONArray()
            sign.put("_yy_eid")
            sign.put("_yy_ts")
            sign.put("group")
            sign.put("module")
            sign.put("md5")
            sign.put("cdn")


            val request = JSONObject()
            request.put("url", url)
            request.put("method", "post")
            request.put(
                "headers",
                JSONObject().apply {
                    put("X-Requested-With", "XMLHttpRequest")
                }
            )
            request.put("body", params)
            request.put(
                "data",
                JSONObject().apply {
                    put("uploadFiles", JSONObject().apply {
                        put("file", "file://" + file.absolutePath)
                    })
                }
            )
            request.put(
                "aosSign",
                JSONObject().apply {
                    put("sign", sign)
                }
            )
            request.put("isNew", true)

            // Local function that turns Result into the callback's three arguments; it is passed
            // to fetch as a function reference.
            fun notifyResult(result: Result) {
                callback?.invoke(result.statusCode, result.response, result.headers)
            }

            val networkService =
                ServiceLocator.getService(INetworkService::class.java)
            networkService.fetch(request.toString(), ::notifyResult)
        }
    }
}
