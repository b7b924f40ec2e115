package com.amap.api.services.network;

/** Holds the SDK's request filter (Holder.instance.filter), set at SDK start. */
public class SdkRequestFilter {
    public static final class Holder {
        public static final State instance = new State();
    }

    public static final class State {
        public volatile RequestFilter filter;
    }
}
