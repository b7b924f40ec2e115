package com.autonavi.link.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Network state for the link: connected or not, over Wi-Fi (0) or mobile (1), and whether the
 * public net answers.
 */
public class WifiConnectUtils {
    /**
     * The host and port that pingNet tries; a setting, pointed at this machine.
     */
    public static String pingHost = "127.0.0.1";
    public static int pingPort = 80;

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static int getNetWorkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
    }

    /**
     * A Wi-Fi link to a Wi-Fi Direct group owner: its SSID starts with "DIRECT-".
     */
    public static boolean isWifiConnectWithWifiDirect(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        return ssid != null && ssid.replace("\"", "").startsWith("DIRECT-");
    }

    public static boolean pingNet() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(pingHost, pingPort), 3000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
