package com.autonavi.jni.vmap.dsl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Map widgets: each engine's bind listener hears which widget callback the shown page binds, and
 * the registered callbacks hear DSL diffs, widget resets and theme changes.
 */
public class VMapWidgetManager implements IVMapWidgetManagerInner {
    private final Map<Integer, IWidgetBindListener> bindListeners = new ConcurrentHashMap<>();
    private final Map<Integer, IWidgetEventCallback> boundCallbacks = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<DslDiffCallback> diffCallbacks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IThemeChangeCallback> themeCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public void clearWidgetBindListener(int engineId) {
        bindListeners.remove(engineId);
    }

    @Override
    public void registerDslDiffCallback(DslDiffCallback callback) {
        diffCallbacks.addIfAbsent(callback);
    }

    @Override
    public void registerThemeChangeCallback(IThemeChangeCallback callback) {
        themeCallbacks.addIfAbsent(callback);
    }

    @Override
    public void setWidgetBindListener(int engineId, IWidgetBindListener listener) {
        bindListeners.put(engineId, listener);
    }

    @Override
    public void unRegisterDslDiffCallback(DslDiffCallback callback) {
        diffCallbacks.remove(callback);
    }

    @Override
    public void unRegisterThemeChangeCallback(IThemeChangeCallback callback) {
        themeCallbacks.remove(callback);
    }

    @Override
    public void dispatchDiffCallbacks(String pageId, int bundleType, String diffStr) {
        for (DslDiffCallback callback : diffCallbacks) {
            callback.onDiffChange(pageId, diffStr);
        }
    }

    @Override
    public void dispatchResetWidgetCallbacks(String widgetId) {
        for (DslDiffCallback callback : diffCallbacks) {
            callback.onResetWidget(widgetId);
        }
    }

    @Override
    public void dispatchThemeChangeCallbacks(String pageId, String theme, int type) {
        for (IThemeChangeCallback callback : themeCallbacks) {
            callback.onThemeChange(pageId, theme, type);
        }
    }

    /** A null callback unbinds what the engine had bound. */
    @Override
    public void dispatchBind(int engineId, IWidgetEventCallback eventCallback) {
        IWidgetBindListener listener = bindListeners.get(engineId);
        IWidgetEventCallback previous = eventCallback == null
                ? boundCallbacks.remove(engineId) : boundCallbacks.put(engineId, eventCallback);
        if (listener == null) {
            return;
        }
        if (eventCallback != null) {
            listener.onBind(eventCallback);
        } else if (previous != null) {
            listener.onUnBind(previous);
        }
    }

    @Override
    public void dispatchUnBind(int engineId, IWidgetEventCallback eventCallback) {
        IWidgetEventCallback previous = boundCallbacks.remove(engineId);
        IWidgetBindListener listener = bindListeners.get(engineId);
        if (listener != null && (eventCallback != null || previous != null)) {
            listener.onUnBind(eventCallback != null ? eventCallback : previous);
        }
    }
}
