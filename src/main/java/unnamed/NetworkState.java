/*
 * Tracks the device's connection kind, mobile APN name and Wi-Fi SSID in static fields, and tells
 * registered listeners when any of them changes. Adding a listener registers a connectivity
 * broadcast receiver and takes a first reading. Each later broadcast calls refreshNetworkState,
 * which reads the active NetworkInfo, classifies it through toNetworkType and parseApnName, and
 * calls notifyListeners only when type, APN or SSID differ from the previous reading. The system
 * services are fetched lazily from the application context and cached. notifyListeners also writes
 * a log entry through the located IAlcService.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdevia.android.alc.api.IAlcService;
import com.valdevia.android.network.api.INetworkStateChangeListener;
import com.valdevia.android.network.api.NetworkType;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class NetworkState {

    /**
     * Cached on first use by getActiveNetworkInfo under the class lock; volatile so the
     * double-checked null test sees a fully set reference.
     */
    public static volatile ConnectivityManager connectivityManager;
    /**
     * Starts as NONE before any reading; only setNetworkType writes it.
     */
    public static volatile NetworkType networkType = NetworkType.NONE;
    public static volatile WifiManager wifiManager;
    /**
     * Set only after registration succeeds, so a failed registration is tried again on the next
     * addListener call.
     */
    public static volatile boolean receiverRegistered = false;
    /**
     * Copy-on-write list: notifyListeners iterates a snapshot, so listeners may add or remove
     * themselves inside a callback without a ConcurrentModificationException.
     */
    public static final List<INetworkStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Empty until a mobile reading fills it, and cleared by every setNetworkType call, so a Wi-Fi
     * reading leaves it empty.
     */
    public static volatile String apnName = "";
    public static volatile String ssid = "";

    /**
     * Receives CONNECTIVITY_ACTION broadcasts once registerReceiver has installed it, and re-reads
     * the network state on each one.
     */
    public final static BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onConnectivityChanged(context);
        }
    };

    /**
     * Every reading passes through here, so APN and SSID are reset before the branch that knows
     * them fills them in; a caller must set apnName or ssid after this call, not before.
     */
    public static void setNetworkType(@NonNull NetworkType newType) {
        networkType = newType;
        apnName = "";
        ssid = "";
    }

    @Nullable
    public static Pair<String, Integer> getProxy() {
        try {
            String host = System.getProperty("http.proxyHost");
            if (!TextUtils.isEmpty(host)) {
                int port = Integer.parseInt(System.getProperty("http.proxyPort"));
                return Pair.create(host, port);
            }
        } catch (NumberFormatException e) {
        }
        return null;
    }

    public static void refreshNetworkState(@Nullable Context context) {
        // Old values are captured before setNetworkType clears them, so the change test below
        // compares against the previous reading.
        NetworkType oldNetwork = NetworkState.networkType;
        String oldWapName = NetworkState.apnName;
        String oldSsid = NetworkState.ssid;
        try {
            // A null context leaves state unchanged and notifies no one.
            if (context == null) return;
            NetworkInfo networkInfo = NetworkState.getActiveNetworkInfo(context);
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String subtypeName = networkInfo.getSubtypeName();
                    if (!TextUtils.isEmpty(subtypeName)) {
                        // Spaces are stripped before the name-based fallback in toNetworkType
                        // compares it; a null or empty name becomes empty so that method never
                        // receives null.
                        subtypeName = subtypeName.replace(" ", "");
                    } else {
                        subtypeName = "";
                    }
                    setNetworkType(NetworkState.toNetworkType(networkInfo.getSubtype(), subtypeName));
                    NetworkState.apnName = NetworkState.parseApnName(networkInfo.getExtraInfo());
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    setNetworkType(NetworkType.WIFI);
                    @Nullable WifiInfo wifiInfo = getWifiInfo(context);
                    if (wifiInfo != null) {
                        // Set after setNetworkType so the cleared SSID is replaced; with no
                        // WifiInfo it stays empty.
                        NetworkState.ssid = wifiInfo.getSSID();
                    }
                    getProxy();
                } else {
                    setNetworkType(NetworkType.UNKNOWN);
                }

            } else {
                // A missing or not yet connected network counts as NONE, with APN and SSID empty.
                setNetworkType(NetworkType.NONE);
            }
            // Comparison ignores case; moving between two Wi-Fi networks changes only ssid and
            // still notifies, while a repeated broadcast for the same network does not.
            if (networkType != oldNetwork || !apnName.equalsIgnoreCase(oldWapName) || !ssid.equalsIgnoreCase(oldSsid)) {
                notifyListeners();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Calls each non-null listener with the current type, then logs a JSON object with a fixed
     * actionCode and the type's description; any failure locating the service or building the log
     * is ignored and does not affect listeners already called.
     */
    public static void notifyListeners() {
        for (INetworkStateChangeListener listener : listeners) {
            if (listener != null) {
                listener.networkStateChanged(networkType);
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actionCode", "111501001");
            jsonObject.put("netWorkType", networkType.description());
            IAlcService alcService = ServiceLocator.getService(IAlcService.class);
            alcService.addALCLog("netReachability", jsonObject.toString());
        } catch (Exception ignored) { }
    }

    /**
     * The receiver is registered and the state refreshed before the listener is added, so the new
     * listener is not called for that first reading and must read networkType itself.
     */
    public static void addListener(Context context, INetworkStateChangeListener listener) {
        if (listener != null) {
            NetworkState.registerReceiver(context);
            NetworkState.listeners.add(listener);
        }
    }

    public static void onConnectivityChanged(Context context) {
        NetworkState.refreshNetworkState(context);
    }

    @Nullable
    public static NetworkInfo getActiveNetworkInfo(@NonNull Context context) {
        try {
            if (NetworkState.connectivityManager == null) {
                synchronized (NetworkState.class) {
                    if (NetworkState.connectivityManager == null) {
                        NetworkState.connectivityManager = (ConnectivityManager) (context.getApplicationContext()).getSystemService(Context.CONNECTIVITY_SERVICE);
                    }
                }
            }
            return NetworkState.connectivityManager.getActiveNetworkInfo();
        } catch (Throwable ignored) {

        }
        return null;
    }

    /**
     * Shares the class lock with registerReceiver and the lazy service setup; removing an absent
     * listener changes nothing.
     */
    public static synchronized void removeListener(INetworkStateChangeListener listener) {
        if (listener != null) {
            NetworkState.listeners.remove(listener);
        }
    }

    @Nullable
    public static WifiInfo getWifiInfo(@NonNull Context context) {
        try {
            if (NetworkState.wifiManager == null) {
                synchronized (NetworkState.class) {
                    if (NetworkState.wifiManager == null) {
                        NetworkState.wifiManager = (WifiManager) (context.getApplicationContext()).getSystemService(Context.WIFI_SERVICE);
                    }
                }
            }
            return NetworkState.wifiManager.getConnectionInfo();
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * A null context or an already registered receiver makes this do nothing; otherwise it
     * registers for CONNECTIVITY_ACTION and then refreshes state even if registration threw,
     * leaving the flag false so a later call tries again.
     */
    public static void registerReceiver(Context context) {
        synchronized (NetworkState.class) {
            if (!receiverRegistered && context != null) {
                synchronized (NetworkState.class) {
                    if (!receiverRegistered) {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                        try {
                            context.registerReceiver(networkReceiver, filter);
                            receiverRegistered = true;
                        } catch (Exception e) {
                            receiverRegistered = false;
                        }
                    }
                }
                refreshNetworkState(context);
            }
        }
    }

    /**
     * Lower-cases with Locale.US and returns the first listed token found, wap tokens before net
     * ones; for example CMWAP:foo gives cmwap, and null, empty or unmatched text gives unknown.
     */
    public static String parseApnName(String extraInfo) {
        if (TextUtils.isEmpty(extraInfo)) {
            return "unknown";
        }
        extraInfo = extraInfo.toLowerCase(Locale.US);
        if (extraInfo.contains("cmwap")) {
            return "cmwap";
        }
        if (extraInfo.contains("uniwap")) {
            return "uniwap";
        }
        if (extraInfo.contains("3gwap")) {
            return "3gwap";
        }
        if (extraInfo.contains("ctwap")) {
            return "ctwap";
        }
        if (extraInfo.contains("cmnet")) {
            return "cmnet";
        }
        if (extraInfo.contains("uninet")) {
            return "uninet";
        }
        if (extraInfo.contains("3gnet")) {
            return "3gnet";
        }
        if (extraInfo.contains("ctnet")) {
            return "ctnet";
        }
        return "unknown";
    }

    /**
     * NETWORK_TYPE_UNKNOWN is grouped with G2; raw subtype 17 maps to G3, and 18 and 19 map to G4.
     */
    public static NetworkType toNetworkType(int subtype, @NonNull String subtypeName) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.G2;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case 17:
                return NetworkType.G3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case 18:
            case 19:
                return NetworkType.G4;
            // Unlisted subtypes fall back to the space-stripped name: an unlisted subtype named
            // WCDMA gives G3, any other name G2.
            default:
                if ("TD-SCDMA".equalsIgnoreCase(subtypeName) || "WCDMA".equalsIgnoreCase(subtypeName) || "CDMA2000".equalsIgnoreCase(subtypeName)) {
                    return NetworkType.G3;
                } else {
                    return NetworkType.G2;
                }
        }
    }

}
