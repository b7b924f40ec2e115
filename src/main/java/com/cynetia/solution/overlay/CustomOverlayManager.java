package com.cynetia.solution.overlay;

import java.util.concurrent.CopyOnWriteArrayList;

/** Custom overlays wait for the navi map view: they are added once it reports its init finished. */
public class CustomOverlayManager {
    private static final CustomOverlayManager INSTANCE = new CustomOverlayManager();
    private final CopyOnWriteArrayList<Runnable> pending = new CopyOnWriteArrayList<>();
    private volatile boolean naviViewReady;

    public static CustomOverlayManager getInstance() {
        return INSTANCE;
    }

    public boolean isNaviViewReady() {
        return naviViewReady;
    }

    /** Runs the task now when the view is ready, else when it becomes ready. */
    public void runWhenReady(Runnable task) {
        if (naviViewReady) {
            task.run();
        } else {
            pending.add(task);
            if (naviViewReady && pending.remove(task)) {
                task.run();
            }
        }
    }

    public void setSCTXNaviViewInitFinish() {
        naviViewReady = true;
        for (Runnable task : pending) {
            if (pending.remove(task)) {
                task.run();
            }
        }
    }
}
