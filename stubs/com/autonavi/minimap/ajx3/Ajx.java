package com.autonavi.minimap.ajx3;

import android.os.Handler;
import android.os.Looper;

import com.autonavi.minimap.ajx3.context.IAjxContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AJX3 JS engine, which runs the app's JS pages natively and can't be had. It
 * keeps the JS services that are started, each as a context for its page path, and the messages
 * that native modules post; it reports a started context ready on the main thread after
 * PAGE_LOAD_MS, as the engine does once its page has loaded. It runs no JS.
 */
public final class Ajx {
    private static final Ajx INSTANCE = new Ajx();
    static final long PAGE_LOAD_MS = 300;

    private final Map<String, IAjxContext> services = new LinkedHashMap<>();
    private final Map<String, String> moduleMessages = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface ContextListener {
        void onContextReady(IAjxContext context);
    }

    public static Ajx getInstance() {
        return INSTANCE;
    }

    public synchronized void startService(String path, ContextListener listener) {
        IAjxContext context = () -> path;
        services.put(path, context);
        main.postDelayed(() -> listener.onContextReady(context), PAGE_LOAD_MS);
    }

    public synchronized void stopService(String path) {
        services.remove(path);
    }

    /**
     * A message from a native module to the JS side; the last one of each module is kept.
     */
    public synchronized void postModuleMessageToAjx(String module, String message) {
        moduleMessages.put(module, message);
    }
}
