/*
 * Exposes the app's network service as a singleton that hands out fixed HTTP and reachability
 * implementations. It also keeps a default-network callback that records the latest connectivity
 * event and capabilities. register hooks that callback into ConnectivityManager on API 24 and
 * later. getNetworkInfo then turns the recorded state into a compact JSON string.
 */
package com.cynetia.solution.alc.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import androidx.annotation.NonNull;

import com.amap.api.services.network.SLog;
import com.cynetia.network.api.INetworkService;
import com.cynetia.network.api.http.IHttpService;
import com.cynetia.network.api.support.reachability.INetworkReachability;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkServiceImpl implements INetworkService {
    /**
     * The holder class defers creation until the first call, and class initialization makes
     * creation happen once.
     */
    public static NetworkServiceImpl getInstance() {
        return NetworkServiceImpl.SingletonHolder.INSTANCE;
    }

    @Override
    public IHttpService getHttpService() {
        return mHttpService;
    }

    /**
     * Returns the callback's JSON summary, or "" only when no callback exists.
     */
    public String getNetworkInfo() {
        if (mNetworkCallback != null) {
            return mNetworkCallback.getNetworkInfo();
        }
        return "";
    }

    @Override
    public INetworkReachability getNetworkReachability() {
        return mNetworkReachability;
    }

    /**
     * Does nothing below API 24, where registerDefaultNetworkCallback is unavailable, so the
     * callback keeps its initial state there.
     */
    public void register(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mNetworkCallback != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                connectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
            }
        }
    }

    private NetworkServiceImpl() {

    }

    public static class SingletonHolder {
        private final static NetworkServiceImpl INSTANCE = new NetworkServiceImpl();

        private SingletonHolder() {
        }
    }

    /**
     * Inner, not static, so it can read the outer mNetworkReachability. Fields are written by
     * system callbacks and read by getNetworkInfo callers.
     */
    public class SCTXNetworkCallback extends ConnectivityManager.NetworkCallback {

        /**
         * 1 after onAvailable and initially, 0 while losing, -1 after loss, -2 when no network is
         * available.
         */
        private int status = 1;
        private NetworkCapabilities mNetworkCapabilities;

        private SCTXNetworkCallback() {
        }

        /**
         * Always includes "status". The other keys appear only after the first capabilities
         * callback. A JSONException leaves whatever keys were added before it.
         */
        public String getNetworkInfo() {
            JSONObject networkInfo = new JSONObject();
            try {
                networkInfo.put("status", status);
                getNetworkCapabilitiesInfo(networkInfo);
            } catch (JSONException e) {
            }
            return networkInfo.toString();
        }

        /**
         * Adds "hia":0 only when the network lacks the internet capability, and "cbp":0 only when
         * it isn't validated (API 23 and later). A validated Wi-Fi network adds only "type".
         */
        private void getNetworkCapabilitiesInfo(JSONObject networkInfo) throws JSONException {
            if (mNetworkCapabilities != null) {
                if (!mNetworkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    networkInfo.put("hia", 0);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!mNetworkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        networkInfo.put("cbp", 0);
                    }
                }
                boolean hasWifi = mNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                boolean hasCellular = mNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                boolean hasEthernet = mNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                // Wi-Fi or cellular takes its type text from the reachability status, while
                // ethernet gets "ethernet". Other transports add no type.
                if (hasWifi || hasCellular) {
                    networkInfo.put("type", getNetworkStatus());
                } else if (hasEthernet) {
                    networkInfo.put("type", "ethernet");
                }
            }
        }

        public String getNetworkStatus() {
            return mNetworkReachability.getNetworkStatus() != null ? mNetworkReachability.getNetworkStatus().description() : "UNKNOWN";
        }

        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            this.status = 1;
            SLog.i("sctxNet", "onAvailable", "");
        }

        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // Keeps the newest capabilities, so the logged summary reflects this event.
            this.mNetworkCapabilities = networkCapabilities;
            SLog.i("sctxNet", "onCapabilitiesChanged", getNetworkInfo());
        }

        @Override
        public void onLosing(@NonNull Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            this.status = 0;
            SLog.i("sctxNet", "onLosing", "maxMsToLive：" + maxMsToLive);
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            this.status = -1;
            SLog.i("sctxNet", "onLost", "");
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            this.status = -2;
            SLog.i("sctxNet", "onUnavailable", "");
        }
    }

    private final IHttpService mHttpService = new HttpServiceImpl();
    private final INetworkReachability mNetworkReachability = new NetworkReachability();
    /**
     * Built during instance construction, after mNetworkReachability, which getNetworkStatus
     * reads.
     */
    private NetworkServiceImpl.SCTXNetworkCallback mNetworkCallback = new NetworkServiceImpl.SCTXNetworkCallback();
}
