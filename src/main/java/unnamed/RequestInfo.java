package unnamed;

/**
 * The timings of one XHR (epoch ms): received from the page, sent, answered; its url, status and
 * the number of requests pending when it came.
 */
public class RequestInfo {
    public final Record record = new Record();

    public String getUrl() {
        return record.url;
    }

    public static class Record {
        public volatile int statusCode;
        public volatile String url = "";
        public volatile long recvAjxTime;
        public volatile long nativeRequestTime;
        public volatile long nativeResponseTime;
        public volatile int nativeRequestQueueLength;
    }
}
