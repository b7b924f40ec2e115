package com.amap.api.services.network;

/** The app's bundle services: the one bundle-service manager, n5.a.a. */
public final class AppServices {
    public static final class Holder {
        public static final n5 instance = n5.a.a;
    }

    private AppServices() {
    }

    public static n5 getInstance() {
        return Holder.instance;
    }
}
