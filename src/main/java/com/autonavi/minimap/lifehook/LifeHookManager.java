package com.autonavi.minimap.lifehook;

/**
 * The app's life hooks: isForeground says whether one of its activities is started; the app's
 * activity tracker keeps it.
 */
public final class LifeHookManager {
    private static final LifeHookManager INSTANCE = new LifeHookManager();

    public volatile boolean isForeground;

    private LifeHookManager() {
    }

    public static LifeHookManager getInstance() {
        return INSTANCE;
    }
}
