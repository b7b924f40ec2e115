package unnamed;

/**
 * Types of a request's answer: the result and the callback told of it, with the source of the
 * answer and whether it was cached.
 */
public final class RequestHelper {
    private RequestHelper() {
    }

    public interface RequestCallback {
        void onRequestCallback(RequestResult requestResult, int source, boolean cache);
    }

    public static class RequestResult {
    }
}
