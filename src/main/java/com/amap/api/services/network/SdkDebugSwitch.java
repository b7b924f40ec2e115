package com.amap.api.services.network;

/** The debug switch (Holder.instance.on): on, the engine's front events go to the debug log too. */
public class SdkDebugSwitch {
    public static final class Holder {
        public static final State instance = new State();
    }

    public static final class State {
        public volatile boolean on;
    }
}
