package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered page lifecycle listeners, and the calls that tell them of the top page.
 */
public final class ListenerRegistry {
    private static final List<AppPageLifecycle.LifecycleListener> listeners = new ArrayList<>();

    private ListenerRegistry() {
    }

    public static synchronized void register(AppPageLifecycle.LifecycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void unregister(AppPageLifecycle.LifecycleListener listener) {
        listeners.remove(listener);
    }

    static void notifyBackground() {
        for (AppPageLifecycle.LifecycleListener l : snapshot()) {
            l.onBackground(topPageClass());
        }
    }

    static void notifyForeground() {
        for (AppPageLifecycle.LifecycleListener l : snapshot()) {
            l.onForeground(topPageClass());
        }
    }

    static void notifyExit() {
        for (AppPageLifecycle.LifecycleListener l : snapshot()) {
            l.onExit(topPageClass());
        }
    }

    private static synchronized List<AppPageLifecycle.LifecycleListener> snapshot() {
        return new ArrayList<>(listeners);
    }

    private static Class<?> topPageClass() {
        PageContext top = PageStack.top();
        return top == null ? Object.class : top.getClass();
    }
}
