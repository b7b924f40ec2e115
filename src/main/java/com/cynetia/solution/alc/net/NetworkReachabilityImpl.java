/*
 * Tracks the device's current network kind (none, 2G to 5G, Wi-Fi or unknown), plus the mobile APN
 * label, Wi-Fi SSID and HTTP proxy, in static fields. The first public query registers a
 * connectivity broadcast receiver and fills the cache. Each broadcast then calls
 * updateNetworkState, which rereads the active NetworkInfo under the class lock, compares the new
 * type, APN and SSID with the old ones and, only on a difference, tells weakly held listeners and
 * logs a trace. isConnected and isWifiConnected also ask the system directly and force a refresh
 * when the answer disagrees with the cache.
 */
package com.cynetia.solution.alc.net;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.amap.api.services.network.SLog;
import com.cynetia.navisdk.slog.SExceptionLog;
import com.cynetia.navisdk.utils.AdapterEnv;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public final class NetworkReachabilityImpl {
    private static final String TAG = "NetworkReachabilityImplOld";
    private static final boolean DEBUG = false;

    /**
     * Receives the already-updated cached type; it is called on whichever thread ran
     * updateNetworkState.
     */
    public interface NetworkStateChangeListener {
        void networkStateChanged(NetworkType type);
    }

    private NetworkReachabilityImpl() {
    }

    /**
     * A null listener is logged and ignored. The receiver is registered first so the listener sees
     * later changes. Adding the same listener twice makes two entries, so it is then notified
     * twice.
     */
    public static void addNetworkChangeListener(NetworkStateChangeListener l) {
        if (l == null) {
            SLog.w(TAG, "addNetworkChangeListener", Log.getStackTraceString(new IllegalArgumentException("addNetworkChangeListener fail: listener is null.")));
            return;
        }
        registerNetworkReceiver();
        // Held weakly, so a listener that is no longer referenced elsewhere can be collected and
        // is then pruned instead of being kept alive.
        sListeners.add(new WeakReference<NetworkStateChangeListener>(l));
        deleteInvalidListener();
    }

    /**
     * Iterates over a copy so removals don't disturb the live synchronized list, and drops each
     * reference whose referent has been cleared.
     */
    private static void deleteInvalidListener() {
        List<WeakReference<NetworkStateChangeListener>> list =
                new ArrayList<WeakReference<NetworkStateChangeListener>>(sListeners);
        for (WeakReference<NetworkStateChangeListener> r : list) {
            if (r.get() == null) {
                sListeners.remove(r);
            }
        }
    }

    /**
     * Returns the Wi-Fi DHCP gateway as dotted IPv4 text, or null when the WifiManager reports no
     * DHCP info.
     */
    public static String getDHCP(Context context) {
        String result = null;
        DhcpInfo info = getWifiManager(context).getDhcpInfo();
        if (info != null) {
            int ip = info.gateway;
            result = String.format("%d.%d.%d.%d", ip & 0xFF, ip >> 8 & 0xFF, ip >> 16 & 0xFF, ip >> 24 & 0xFF);
        }
        return result;
    }

    /**
     * Gathers every non-loopback address of every interface that has addresses, paired with the
     * interface display name; used only as text in printNetworkDetail.
     */
    private static String getLocalIPs() throws SocketException {
        Enumeration<NetworkInterface> enumNetworkInterfaces = NetworkInterface.getNetworkInterfaces();
        List<Pair<String, InetAddress>> ips = new ArrayList<Pair<String, InetAddress>>();
        for (NetworkInterface ni : Collections.list(enumNetworkInterfaces)) {
            if (ni.getInterfaceAddresses().isEmpty()) {
                continue;
            }
            String name = ni.getDisplayName();
            for (InterfaceAddress ia : ni.getInterfaceAddresses()) {
                InetAddress adr = ia.getAddress();
                if (adr != null && !adr.isLoopbackAddress()) {
                    ips.add(new Pair<String, InetAddress>(name, adr));
                }
            }
        }
        return ips.toString();
    }

    /**
     * Lazily caches the ConnectivityManager from the application context with double-checked
     * locking. Any failure is logged and null is returned, which callers treat as disconnected.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        NetworkInfo info = null;
        try {
            if (sConnectivityManager == null) {
                synchronized (NetworkReachabilityImpl.class) {
                    if (sConnectivityManager == null) {
                        sConnectivityManager = (ConnectivityManager) context.getApplicationContext()
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                    }
                }
            }
            info = sConnectivityManager.getActiveNetworkInfo();
        } catch (Throwable e) {
            SExceptionLog.e(TAG, "getNetworkInfo", e);
        }
        return info;
    }

    /**
     * Registering the receiver also refreshes the cache. A cached NONE triggers one more refresh,
     * so a missed broadcast can't leave the type stuck at NONE.
     */
    public static NetworkType getNetworkType() {
        registerNetworkReceiver();
        if (sNetworkType == NetworkType.NONE) {
            if (sAppContext == null) {
                sAppContext = AdapterEnv.getApplication();
            }
            updateNetworkState(sAppContext);
        }
        return sNetworkType;
    }

    /**
     * Returns "" only for a null type, "proxy" for Wi-Fi with a parsed proxy, "wap" for a mobile
     * APN label containing "wap", and "unknown" for everything else.
     */
    public static String getProxyType() {
        if (null == sNetworkType) {
            return "";
        }
        if (sNetworkType.equals(NetworkType.WIFI) && sProxy != null) {
            return "proxy";
        } else if (sNetworkType.isMobile() && sApn != null && sApn.contains("wap")) {
            return "wap";
        } else {
            return "unknown";
        }
    }

    @SuppressLint("MissingPermission")
    public static WifiInfo getWifiInfo(Context context) {
        WifiInfo info = null;
        try {
            info = getWifiManager(context).getConnectionInfo();
        } catch (Throwable e) {
            SExceptionLog.e(TAG, "getWifiInfo", e);
        }
        return info;
    }

    public static WifiManager getWifiManager(Context context) {
        if (sWifiManager == null) {
            synchronized (NetworkReachabilityImpl.class) {
                if (sWifiManager == null) {
                    sWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                }
            }
        }
        return sWifiManager;
    }

    /**
     * Returns the live system answer rather than the cache. A mismatch with sConnected triggers
     * updateNetworkState, which may notify listeners before this returns.
     */
    public static boolean isConnected() {
        registerNetworkReceiver();
        if (sAppContext == null) {
            sAppContext = AdapterEnv.getApplication();
        }
        boolean isConnected = isConnectedFromSystem(sAppContext);
        // Cheap check that lets a missed broadcast be caught up on the next query.
        if (isConnected != sConnected) {
            updateNetworkState(sAppContext);
        }
        return isConnected;
    }

    private static boolean isConnectedFromSystem(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }

    /**
     * Same decision as getProxyType, returned as a boolean. sApn is never null here because
     * resetNetworkType always sets it to "".
     */
    public static boolean isProxy() {
        registerNetworkReceiver();
        return sNetworkType == NetworkType.WIFI && sProxy != null
                || sNetworkType.isMobile() && sApn.contains("wap");
    }

    /**
     * Same pattern as isConnected, but only true when the active connected network is of Wi-Fi
     * type.
     */
    public static boolean isWifiConnected() {
        registerNetworkReceiver();
        if (sAppContext == null) {
            sAppContext = AdapterEnv.getApplication();
        }
        boolean isWifiConnected = isWifiConnectedFromSystem(sAppContext);
        if (isWifiConnected != sWifiConnected) {
            updateNetworkState(sAppContext);
        }
        return isWifiConnected;
    }

    private static boolean isWifiConnectedFromSystem(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        if (info != null) {
            return info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

    /**
     * Called after the lock in updateNetworkState is released, so listener callbacks can query
     * this class without contending for the lock.
     */
    private static void notifyNetworkChanged() {
        // A snapshot lets listeners add or remove themselves during the callback.
        List<WeakReference<NetworkStateChangeListener>> list =
                new ArrayList<WeakReference<NetworkStateChangeListener>>(sListeners);
        for (WeakReference<NetworkStateChangeListener> r : list) {
            NetworkStateChangeListener l = r.get();
            if (l != null) {
                // A throwing listener is logged and skipped so the rest are still notified.
                try {
                    l.networkStateChanged(sNetworkType);
                } catch (Throwable e) {
                    Log.getStackTraceString(e);
                    SExceptionLog.e(TAG, "notifyNetworkChanged", e);
                }
            }
        }
        // Prunes cleared references, then logs the new state.
        deleteInvalidListener();
        traceNetworkChanged();
    }

    /**
     * Lowercases the NetworkInfo extra info and maps it by substring to one of a fixed set of APN
     * labels, or "unknown" for empty or unmatched input.
     */
    private static String parseExtraInfo(String extraInfo) {
        String apn;
        if (TextUtils.isEmpty(extraInfo)) {
            apn = "unknown";
        } else {
            extraInfo = extraInfo.toLowerCase(Locale.US);
            // Order matters: the "wap" labels are tested before the "net" labels, and the first
            // match wins.
            if (extraInfo.contains("cmwap")) {
                apn = "cmwap";
            } else if (extraInfo.contains("uniwap")) {
                apn = "uniwap";
            } else if (extraInfo.contains("3gwap")) {
                apn = "3gwap";
            } else if (extraInfo.contains("ctwap")) {
                apn = "ctwap";
            } else if (extraInfo.contains("cmnet")) {
                apn = "cmnet";
            } else if (extraInfo.contains("uninet")) {
                apn = "uninet";
            } else if (extraInfo.contains("3gnet")) {
                apn = "3gnet";
            } else if (extraInfo.contains("ctnet")) {
                apn = "ctnet";
            } else {
                apn = "unknown";
            }
        }
        return apn;
    }

    /**
     * Maps the NetworkInfo subtype to a generation and stores the raw subtype in sNetworkSubType
     * for logging. Every SDK branch reads the subtype from NetworkInfo; the TelephonyManager
     * lookup only fills its cache.
     */
    private static NetworkType parseMobileNetworkType(Context context, NetworkInfo info) {
        int subType;
        if (Build.VERSION.SDK_INT >= 24) {
            if (sTelephonyManager == null) {
                sTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            if (sTelephonyManager != null) {
                subType = info.getSubtype();
            } else {
                subType = info.getSubtype();
            }
        } else {
            subType = info.getSubtype();
        }
        sNetworkSubType = subType;

        switch (subType) {
            case 0:
                return NetworkType.UNKNOWN;
            //2G
            case 1: //NETWORK_TYPE_GPRS
            case 2: //NETWORK_TYPE_EDGE
            case 4: //NETWORK_TYPE_CDMA
            case 7: //NETWORK_TYPE_1xRTT
            case 11: //NETWORK_TYPE_IDEN
            case 16: //TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.G2;
            //3G
            case 8:  //NETWORK_TYPE_HSDPA
            case 9:  //NETWORK_TYPE_HSUPA
            case 10: //NETWORK_TYPE_HSPA
            case 15: //NETWORK_TYPE_HSPAP
            case 5:  //NETWORK_TYPE_EVDO_0
            case 6:  //NETWORK_TYPE_EVDO_A
            case 12: //NETWORK_TYPE_EVDO_B
            case 14: //NETWORK_TYPE_EHRPD
            case 3:  //NETWORK_TYPE_UMTS
            case 17: //TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.G3;
            //4G
            case 13: //NETWORK_TYPE_LTE
            case 18: //NETWORK_TYPE_IWLAN
            case 19: // LTE_CA
                return NetworkType.G4;
            //5G
            case 20: //NETWORK_TYPE_NR
                return NetworkType.G5;
            default: {
                SLog.w(TAG, "parseMobileNetworkType", "parseMobileNetworkType with unknown type: " + subType + ", subType:");
                // Unlisted subtypes above 20 are taken as 5G, and gaps at or below 20 as UNKNOWN;
                // e.g. 21 gives G5.
                if (subType > 20) {
                    return NetworkType.G5;
                } else {
                    return NetworkType.UNKNOWN;
                }
            }
        }
    }

    private static String parseSSID(WifiInfo info) {
        if (info == null) {
            return "";
        }
        String ssid = info.getSSID();
        return ssid != null ? ssid : "";
    }

    /**
     * Reads the JVM http.proxyHost and http.proxyPort properties. Returns null when the host is
     * empty, the port is missing or the port isn't a number.
     */
    private static Pair<String, Integer> parseWifiProxy() {
        String host;
        Pair<String, Integer> proxy = null;
        try {
            host = System.getProperty("http.proxyHost");
            if (!TextUtils.isEmpty(host)) {
                String portStr = System.getProperty("http.proxyPort");
                if (portStr == null) {
                    return null;
                }
                proxy = Pair.create(host, Integer.parseInt(portStr));
            }
        } catch (NumberFormatException e) {
        }
        return proxy;
    }

    /**
     * Writes one diagnostic log line from the cached state plus live local IPs and the DHCP
     * gateway. It stamps the time first, so the throttle counts attempts even if building the line
     * throws.
     */
    public static void printNetworkDetail() {
        try {
            sLastPrintNetworkDetailTimestamp = SystemClock.elapsedRealtime();
            StringBuilder detail = new StringBuilder(128);
            detail.append("NetworkDetail, NetworkType: ").append(sNetworkType.description()).append(", ");

            if (sNetworkType.isMobile()) {
                detail.append("Subtype: ").append(sNetworkSubType).append(", ")
                        .append("Apn: ").append(sApn).append(", ");
            } else if (sNetworkType.isWifi()) {
                detail.append("SSID: ").append(sSsid).append(", ");
                detail.append("DHCP: ");
                if (sAppContext == null) {
                    sAppContext = AdapterEnv.getApplication();
                }
                detail.append(getDHCP(sAppContext));
                detail.append(", ");
            }

            detail.append("LocalIP: ").append(getLocalIPs()).append(", ");

            if (isProxy()) {
                detail.append("Proxy: ").append(getProxyType()).append(", ");
                Pair<String, Integer> proxy = sProxy;
                if (proxy != null) {
                    detail.append("ProxyHost: ").append(proxy.first).append(", ");
                    detail.append("ProxyPort: ").append(proxy.second).append(", ");
                }
            }

            final int end = detail.length();
            // Every path appends the LocalIP part ending in ", ", so the last two characters are
            // always that separator.
            detail.delete(end - 2, end);	// remove last comma and blank.
            SLog.w(TAG, "printNetworkDetail", detail.toString());
        } catch (Throwable e) {
        }
    }

    /**
     * Prints at most once per 60 000 ms of elapsed realtime. Because the timestamp starts at 0,
     * the first call prints once the device has been up longer than a minute.
     */
    public static void printNetworkDetailRestricted() {
        if (SystemClock.elapsedRealtime() - sLastPrintNetworkDetailTimestamp > 60 * 1000) {
            printNetworkDetail();
        }
    }

    /**
     * Stores the application context and, while registration hasn't happened, registers the
     * connectivity receiver. Any call that finds it unregistered refreshes the state, even when
     * another thread won the registration race.
     */
    private static void registerNetworkReceiver() {
        if (sIsRegistered) {
            return;
        }

        Context context = AdapterEnv.getApplication();
        sAppContext = context;

        if (context != null) {
            synchronized (NetworkReachabilityImpl.class) {
                // Second check under the lock so only one thread registers the receiver.
                if (!sIsRegistered) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    try {
                        context.registerReceiver(sNetworkChangeReceiver, filter);
                        sIsRegistered = true;
                    } catch (Throwable e) {
                        // Leaves the flag false so a later call tries to register again.
                        sIsRegistered = false;
                        SExceptionLog.e(TAG, "registerReceiver", e);
                    }
                }
            }

            updateNetworkState(context);
        }
    }

    /**
     * Removes every entry whose referent is this listener (by identity, so duplicates go too), as
     * well as any cleared entries met on the way.
     */
    public static void removeNetworkChangeListener(NetworkStateChangeListener l) {
        if (l == null) {
            SLog.w(TAG, "removeNetworkChangeListener", Log.getStackTraceString(new IllegalArgumentException("removeNetworkChangeListener fail: listener is null.")));
            return;
        }
        List<WeakReference<NetworkStateChangeListener>> list =
                new ArrayList<WeakReference<NetworkStateChangeListener>>(sListeners);
        for (WeakReference<NetworkStateChangeListener> r : list) {
            NetworkStateChangeListener listener = r.get();
            if (listener == null || listener == l) {
                sListeners.remove(r);
            }
        }
    }

    /**
     * Clears the APN, SSID and proxy whenever the type is set. Callers fill the field that fits
     * the new type after this call, never before.
     */
    private static void resetNetworkType(NetworkType type) {
        sNetworkType = type;
        sApn = "";
        sSsid = "";
        sProxy = null;
        SLog.i(TAG, "resetNetworkType", type.description());
    }

    /**
     * Builds a shorter change trace than printNetworkDetail: type, subtype and APN for mobile, or
     * SSID for Wi-Fi, plus proxy details when isProxy holds.
     */
    private static void traceNetworkChanged() {
        try {
            StringBuilder trace = new StringBuilder(64);
            trace.append("Network changed, type=").append(sNetworkType.description());

            if (sNetworkType.isMobile()) {
                trace.append(", subType=").append(sNetworkSubType).append(", apn=").append(sApn);
            } else if (sNetworkType.isWifi()) {
                trace.append(", SSID=").append(sSsid);
            }

            if (isProxy()) {
                trace.append(", proxy=").append(getProxyType());

                Pair<String, Integer> proxy = sProxy;
                if (proxy != null) {
                    trace.append(", proxyHost=").append(proxy.first).append(", proxyPort=").append(proxy.second);
                }
            }

            SLog.w(TAG, "traceNetworkChanged", trace.toString());
        } catch (Throwable e) {
            SExceptionLog.e(TAG, "traceNetworkChanged", e);
        }
    }

    /**
     * A null context is logged and nothing changes. The old type, APN and SSID are captured first,
     * so the change test can compare the old and new values after the cache is rewritten.
     */
    private static void updateNetworkState(Context context) {
        if (context == null) {
            SLog.w(TAG, "updateNetworkState", "updateNetworkState fail, context is null.");
            return;
        }

        final NetworkType type = sNetworkType;
        final String apn = sApn;
        final String ssid = sSsid;
        boolean changed = false;

        try {
            // Keeps the group of field writes atomic against other refreshes. getNetworkInfo takes
            // the same lock again, which Java monitors allow.
            synchronized (NetworkReachabilityImpl.class) {
                NetworkInfo info = getNetworkInfo(context);
                if (info != null && info.isConnected()) {
                    sConnected = true;
                    if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        sWifiConnected = false;
                        NetworkType nt = parseMobileNetworkType(context, info);
                        resetNetworkType(nt);
                        sApn = parseExtraInfo(info.getExtraInfo());
                    } else {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            sWifiConnected = true;
                            sNetworkSubType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
                            resetNetworkType(NetworkType.WIFI);
                            sSsid = parseSSID(getWifiInfo(context));
                            sProxy = parseWifiProxy();
                        } else {
                            sWifiConnected = false;
                            sNetworkSubType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
                            resetNetworkType(NetworkType.UNKNOWN);
                        }
                    }
                } else {
                    sConnected = false;
                    sWifiConnected = false;
                    sNetworkSubType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
                    resetNetworkType(NetworkType.NONE);
                }

                // Changes to subtype or proxy alone don't count, so going from 3G to 3G with the
                // same APN notifies no one. If anything above threw, changed stays false.
                changed = sNetworkType != type
                        || !sApn.equalsIgnoreCase(apn)
                        || !sSsid.equalsIgnoreCase(ssid);
            }
        } catch (Throwable e) {
            SExceptionLog.e(TAG, "updateNetworkState", e);
        }

        // listeners are notified outside the lock
        if (changed) {
            notifyNetworkChanged();
        }
    }

    /**
     * Each constant carries a numeric code and a display description. toString returns the code,
     * so string concatenation shows "3" for G4, while description() gives "4G".
     */
    public enum NetworkType {
        UNKNOWN(-1, "UNKNOWN"), NONE(0, "NONE"),
        G2(1, "2G"), G3(2, "3G"), G4(3, "4G"), WIFI(4, "WIFI"),
        G5(5, "5G");

        private final int mValue;
        private final String mDescription;

        private NetworkType(int value, String description) {
            mValue = value;
            mDescription = description;
        }

        public String description() {
            return mDescription;
        }

        /**
         * For UNKNOWN the answer comes from the cached connection flags: connected without Wi-Fi
         * counts as mobile.
         */
        public boolean isMobile() {
            if (this == UNKNOWN) {
                return sConnected && !sWifiConnected;
            }
            return this == G2 || this == G3 || this == G4 || this == G5;
        }

        public boolean isWifi() {
            if (this == UNKNOWN) {
                return sWifiConnected;
            }
            return this == WIFI;
        }

        public int toInt() {
            return mValue;
        }

        @Override
        public String toString() {
            return String.valueOf(mValue);
        }
    }

    /**
     * Runs on the main thread for each connectivity broadcast and triggers only a refresh.
     */
    private static final BroadcastReceiver sNetworkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetworkState(context);
        }
    };

    /**
     * Synchronized for single operations only. Iteration elsewhere goes through copies made with
     * the ArrayList constructor.
     */
    private static final List<WeakReference<NetworkStateChangeListener>> sListeners =
            Collections.synchronizedList(new ArrayList<WeakReference<NetworkStateChangeListener>>());

    private static ConnectivityManager sConnectivityManager;
    private static TelephonyManager sTelephonyManager;
    private static volatile WifiManager sWifiManager;

    /**
     * Starts as NONE, which getNetworkType treats as "not yet known" and refreshes on.
     */
    private static volatile NetworkType sNetworkType = NetworkType.NONE;
    private static volatile int sNetworkSubType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
    private static volatile String sApn = "";
    private static volatile String sSsid = "";
    private static volatile Pair<String, Integer> sProxy = null; // elements: host, port
    private static volatile boolean sWifiConnected = false;
    /**
     * Mirror the last refresh, so isConnected and isWifiConnected can spot a stale cache.
     */
    private static volatile boolean sConnected = false;
    private static volatile boolean sIsRegistered = false;
    private static volatile boolean sChanged = false;

    /**
     * Filled from AdapterEnv on demand; it may stay null, in which case updateNetworkState only
     * logs.
     */
    private static Context sAppContext;

    private static final Byte[] STATS_FIRST_WIFI_LOCKER = {};
    /**
     * Elapsed-realtime millis of the last printNetworkDetail call, read by
     * printNetworkDetailRestricted.
     */
    private static volatile long sLastPrintNetworkDetailTimestamp = 0;
}
