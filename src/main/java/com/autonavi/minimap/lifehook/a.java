package com.autonavi.minimap.lifehook;

/** Short access to LifeHookManager, as the SDK calls it. */
public final class a {
    public static LifeHookManager a() {
        return LifeHookManager.getInstance();
    }
}
