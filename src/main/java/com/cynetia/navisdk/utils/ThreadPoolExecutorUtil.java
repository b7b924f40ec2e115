package com.cynetia.navisdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's worker pools: one thread each for AJX callbacks, log work and navigation network, a
 * small pool for map network.
 */
public final class ThreadPoolExecutorUtil {
    private static final ThreadPoolExecutorUtil INSTANCE = new ThreadPoolExecutorUtil();

    private final ExecutorService ajxCallback = Executors.newSingleThreadExecutor(r -> new Thread(r, "cynetia-ajx"));
    private final ExecutorService log = Executors.newSingleThreadExecutor(r -> new Thread(r, "cynetia-log"));
    private final ExecutorService naviNet = Executors.newSingleThreadExecutor(r -> new Thread(r, "cynetia-navi-net"));
    private final ExecutorService mapNet = Executors.newFixedThreadPool(4, r -> new Thread(r, "cynetia-map-net"));

    private ThreadPoolExecutorUtil() {
    }

    public static ThreadPoolExecutorUtil getInstance() {
        return INSTANCE;
    }

    public void executeAjxCallback(Runnable r) {
        ajxCallback.execute(r);
    }

    public void executeLog(Runnable r) {
        log.execute(r);
    }

    public void executeNaviNet(Runnable r) {
        naviNet.execute(r);
    }

    public void executeMapNet(Runnable r) {
        mapNet.execute(r);
    }
}
