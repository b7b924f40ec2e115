/*
 * Wraps an HTTP response and its request and leaves body parsing to subclasses through parseBody,
 * which parseAndStore runs and caches in parsedBody. setResponse must be called before any status,
 * header, length or body accessor, since each of them reads the stored response. The raw body is
 * read lazily and cached in bodyBytes, so getBodyString and byte-based parsing share one read of
 * the stream. Read failures can be reported as JSON error events that carry the request URL.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ParsedResponse<T> {

    public T parsedBody;

    public byte[] bodyBytes;

    public OkHttpResponse response;

    public RequestInfo getRequest() {
        return request;
    }

    public void setRequest(RequestInfo request) {
        this.request = request;
    }

    public RequestInfo request;

    public void parseAndStore() {
        this.parsedBody = parseBody();
    }

    @Nullable
    public String getBodyString() {
        String result = null;
        byte[] bytes = getBodyBytes();
        if (bytes != null) {
            try {
                // Decodes with the charset derived from the response headers; an unsupported
                // charset name falls back to the platform default charset.
                result = new String(bytes, CharsetUtils.getCharset(getHeaders()));
            } catch (UnsupportedEncodingException e) {
                result = new String(bytes);
            }
        }
        return result;
    }

    public int getStatusCode() {
        return response.getStatusCode();
    }

    public String getHeader(String name) {
        return response.getHeader(name);
    }

    public Map<String, List<String>> getHeaders() {
        return response.getHeaders();
    }

    @Nullable
    public InputStream getBodyStream() {
        return response.getBodyInputStream();
    }

    @Nullable
    public T getParsedBody() {
        return parsedBody;
    }

    public abstract T parseBody();

    @Nullable
    public byte[] getBodyBytes() {
        // The bytes are cached after the first successful read. If reading fails, the field stays
        // null, so a later call reads getBodyStream again; a null stream returns null.
        if (bodyBytes == null) {
            InputStream in = getBodyStream();
            if (in != null) {
                in = new BufferedInputStream(in);
                byte[] read = new byte[512];
                int n;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    while ((n = in.read(read)) != -1) {
                        out.write(read, 0, n);
                    }
                    bodyBytes = out.toByteArray();
                } catch (Exception e) {
                    bodyBytes = null;
                    if (NetConfig.enableLogging) {
                        reportException(e);
                    }
                } finally {
                    IoUtils.closeQuietly(in);
                }
            }
        }
        return bodyBytes;
    }

    public void setResponse(OkHttpResponse response) {
        this.response = response;
    }

    public long getContentLength() {
        return response.getContentLength();
    }

    public final void reportException(Exception e) {
        String encoding = getHeader("Content-Encoding");

        JSONObject extJson = new JSONObject();

        // Any JSONException while building the payload discards the whole report.
        try {
            extJson.put("encoding", encoding);
            extJson.put("message", e.getMessage());
            if (request != null) {
                extJson.put("requestUrl", request.getUrl());
            }
            StackTraceElement[] elements = e.getStackTrace();
            if (elements.length > 0) {
                StringBuilder builder = new StringBuilder();
                int lineNo = 0;
                for (StackTraceElement element : elements) {
                    // The post-increment lets maxStackTraceLines + 1 frames through. With a limit
                    // of 2, frames 0, 1 and 2 are appended and the fourth check breaks.
                    if (lineNo++ > NetConfig.maxStackTraceLines) {
                        break;
                    }
                    builder.append(element.toString()).append("\n");
                }
                extJson.put("exception", builder.toString());
            }

            ErrorReporter.error("network_sdk", extJson.toString());
        } catch (JSONException jsonError) {

        }
    }
}
