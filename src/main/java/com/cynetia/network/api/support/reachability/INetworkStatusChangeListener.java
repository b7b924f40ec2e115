package com.cynetia.network.api.support.reachability;

public interface INetworkStatusChangeListener {
    void networkStatusChanged(NetworkStatus oldStatus, NetworkStatus newStatus);
}
