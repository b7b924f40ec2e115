package com.amap.api.services.network;

/** The debug switch (ds.a.a.a): on, the engine's front events go to the debug log too. */
public class ds {
    public static final class a {
        public static final b a = new b();
    }

    public static final class b {
        public volatile boolean a;
    }
}
