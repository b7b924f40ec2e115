package com.autonavi.minimap.lifehook;

import com.autonavi.common.IPageContext;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Page and app life hooks: listeners hear each page start and stop; the app is in the foreground
 * while one of its activities is started, or from an onForeground.
 */
public class LifeHookManager {
    private static final LifeHookManager INSTANCE = new LifeHookManager();
    private final CopyOnWriteArrayList<IPageLifeCycleManager.IStartAndStopListener> listeners =
            new CopyOnWriteArrayList<>();
    // kept up to date by the app's activity tracker
    public volatile boolean isForeground;
    private volatile Class<?> foregroundClass;

    public static LifeHookManager getInstance() {
        return INSTANCE;
    }

    public void addListener(IPageLifeCycleManager.IStartAndStopListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(IPageLifeCycleManager.IStartAndStopListener listener) {
        listeners.remove(listener);
    }

    public boolean isForeground() {
        return isForeground;
    }

    public Class<?> getForegroundClass() {
        return foregroundClass;
    }

    public void onForeground(Class<?> activityClass) {
        foregroundClass = activityClass;
        isForeground = true;
    }

    public void onPageStarted(IPageContext page) {
        for (IPageLifeCycleManager.IStartAndStopListener listener : listeners) {
            listener.onPageLifeStarted(new WeakReference<>(page));
        }
    }

    public void onPageStopped(IPageContext page) {
        for (IPageLifeCycleManager.IStartAndStopListener listener : listeners) {
            listener.onPageLifeStopped(new WeakReference<>(page));
        }
    }
}
