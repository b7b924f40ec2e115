package com.amap.location.icecream;

import org.json.JSONObject;

/**
 * The process's one plugin manager, which the cloud's plugin section feeds.
 */
public class IcecreamCart {
    private static final IcecreamCart INSTANCE = new IcecreamCart();
    private final IcecreamFreezer freezer = new IcecreamFreezer();

    public static IcecreamCart getInstance() {
        return INSTANCE;
    }

    public void init(JSONObject json) {
        freezer.init(json);
    }

    public void release() {
        freezer.release();
    }
}
