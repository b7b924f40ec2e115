/*
 * Wraps an OkHttp Response as an IHttpResponse. The constructor copies the status code, converts
 * the headers to a multimap and wraps the body byte stream. Every later call returns that same
 * stored data.
 */
package unnamed;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 网络请求响应
 */
public class OkHttpResponse implements IHttpResponse {
    public int statusCode;
    public Map<String, List<String>> headers;
    public ResponseBodyStream bodyStream;

    public OkHttpResponse(Response response) {
        statusCode = response.code();
        headers = response.headers().toMultimap();
        bodyStream = new ResponseBodyStream(response.body().byteStream());
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public long getContentLength() {
        String val = CharsetUtils.findHeader(headers, "Content-Length");
        // -1 means unknown. A missing, empty or non-numeric Content-Length (for example "abc")
        // leaves -1, and then the length reported by the body stream wrapper is used instead.
        long length = -1;
        if (!TextUtils.isEmpty(val)) {
            try {
                length = Long.parseLong(val);
            } catch (NumberFormatException e) {
                // nothing to do
            }
        }
        if (length == -1) {
            length = bodyStream.getLength();
        }
        return length;
    }

    @Override
    public InputStream getBodyInputStream() {
        return bodyStream;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    @Override
    public String getHeader(String key) {
        return CharsetUtils.findHeader(headers,key);
    }
}
