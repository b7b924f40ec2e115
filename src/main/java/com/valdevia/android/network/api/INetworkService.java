package com.valdevia.android.network.api;

public interface INetworkService {

    /**
     * Sends the request that the JSON describes: url, method ("get" or "post"), body (an object
     * whose fields are sent as form fields) and aosSign (the fields the server signs). The result
     * reaches the callback on the main thread.
     */
    void fetch(String request, ICommonCallback callback);

    void addNetworkChangeListener(INetworkStateChangeListener listener);

    void removeNetworkChangeListener(INetworkStateChangeListener listener);

    /**
     * The current network's type, such as "WIFI" or "4G".
     */
    String getNetworkName();
}
