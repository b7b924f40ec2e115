package com.valdevia.android.network.api;

/**
 * The app's server requests. A request is a JSON string: url, method ("get" or "post"), body
 * (a JSON object), aosSign (the names of the fields that the request is signed over).
 */
public interface INetworkService {
    void fetch(String request, ICommonCallback callback);

    void addNetworkChangeListener(INetworkStateChangeListener listener);

    void removeNetworkChangeListener(INetworkStateChangeListener listener);

    /**
     * The current network's type, such as "WIFI" or "MOBILE"; "NONE" when offline.
     */
    String getNetworkName();
}
