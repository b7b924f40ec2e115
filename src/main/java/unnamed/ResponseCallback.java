package unnamed;

/**
 * The outcome of one XHR: the server's response, or the failure with the request's record.
 */
public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onError(RequestInfo requestInfo, NetworkResponse networkResponse);
}
