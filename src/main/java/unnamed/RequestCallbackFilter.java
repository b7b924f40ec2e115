/*
 * Forwards request results to the wrapped callback. Sources 1 and -1 pass through unchanged,
 * source 0 becomes -2 when the result did not come from cache, and all other sources are dropped.
 * Nothing is forwarded when the delegate is null.
 */
package unnamed;

public final class RequestCallbackFilter implements RequestHelper.RequestCallback {

    public final RequestHelper.RequestCallback delegate;

    public RequestCallbackFilter(RequestHelper.RequestCallback callback) {
        this.delegate = callback;
    }

    @Override
    public final void onRequestCallback(RequestHelper.RequestResult requestResult, int source,
                                        boolean cache) {
        RequestHelper.RequestCallback callback = delegate;
        if (callback == null) {
            return;
        }
        switch (source) {
            case 1:
            case -1:
                callback.onRequestCallback(requestResult, source, cache);
                break;
            case 0:
                if (!cache) {
                    source = -2;
                }
                callback.onRequestCallback(requestResult, source, cache);
                break;
        }
    }
}
