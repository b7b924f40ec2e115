package com.amap.api.services.network;

/** Holds the SDK's request filter (xi.a.a.a), set at SDK start. */
public class xi {
    public static final class a {
        public static final b a = new b();
    }

    public static final class b {
        public volatile lw a;
    }
}
