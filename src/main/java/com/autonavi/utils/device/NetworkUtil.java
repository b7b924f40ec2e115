package com.autonavi.utils.device;

import android.content.Context;
import android.net.NetworkInfo;

import unnamed.NetworkState;

public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = NetworkState.getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }
}
