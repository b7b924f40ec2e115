package com.autonavi.minimap.lifehook;

/** Short access to LifeHookManager, as the SDK calls it. */
public final class LifeHooks {
    public static LifeHookManager manager() {
        return LifeHookManager.getInstance();
    }
}
