package com.autonavi.server.aos;

/**
 * Stand-in for the app's native key store (libserverkey, which can't be had): it holds no real
 * key. The app scheme is the plain scheme the app's links use; the device id and the AOS channel
 * are empty.
 */
public class serverkey {
    public static String getAppScheme() {
        return "amapuri";
    }

    public static String getYYEid() {
        return "";
    }

    public static String getAosChannel() {
        return "";
    }
}
