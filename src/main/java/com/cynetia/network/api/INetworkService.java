package com.cynetia.network.api;

import com.cynetia.network.api.http.IHttpService;
import com.cynetia.network.api.support.reachability.INetworkReachability;

/**
 * The network service given to the ALC log engine: HTTP for log upload and network reachability.
 */
public interface INetworkService {
    IHttpService getHttpService();

    INetworkReachability getNetworkReachability();
}
