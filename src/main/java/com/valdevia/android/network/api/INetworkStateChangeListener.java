package com.valdevia.android.network.api;

public interface INetworkStateChangeListener {

    void networkStateChanged(NetworkType networkType);
}
