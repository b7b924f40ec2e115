package com.cynetia.network.api.support.reachability;

public interface INetworkReachability {
    void addNetworkStatusChangeListener(INetworkStatusChangeListener listener);

    void removeNetworkStatusChangeListener(INetworkStatusChangeListener listener);

    NetworkStatus getNetworkStatus();

    boolean isReachable();

    boolean isWifiReachable();
}
