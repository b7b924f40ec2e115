/*
 * Collects per-request settings: charset, timeout, retry count, headers, and one body source built
 * from either form parameters or an input stream.
 */
package unnamed;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpRequestConfig {

    public String charset = "UTF-8";

    public int timeout = 15 * 1000;

    /**
     * Each init method builds a source only while this is null, so whichever runs first wins and
     * later calls are ignored.
     */
    public DataSource source;

    public HashMap<String, String> headers;

    public int retryCount = 3;

    //设置重试次数
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean hasStreamSource() {

        return source != null && source instanceof ResourceDataSource;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public DataSource getSource() {
        return source;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Zero or negative values are ignored, keeping the previous timeout (15000 by default).
     */
    public void setTimeout(int timeout) {
        if (timeout > 0) {
            this.timeout = timeout;
        }
    }

    public int getTimeout() {
        return timeout;
    }

    public void initListSource(List<HttpParams.Param> params) {

        if (source == null) {
            ListDataSource listSource = new ListDataSource(params, charset);
            source = listSource;
        }
    }

    /**
     * The map must be a HashMap or null; any other Map type makes the cast throw
     * ClassCastException.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = (HashMap<String, String>) headers;
    }

    public void initStreamSource(InputStream inputStream, String contentType) {

        if (inputStream != null && source == null) {
            StreamDataSource streamSource = new StreamDataSource(inputStream, contentType);
            source = streamSource;
        }
    }

}
