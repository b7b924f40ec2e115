package unnamed;

import androidx.annotation.NonNull;

/**
 * Page lifecycle events that concern the whole app: its pages going to background, coming back,
 * and exiting. Listeners are kept in ListenerRegistry.
 */
public final class AppPageLifecycle {
    private AppPageLifecycle() {
    }

    public interface LifecycleListener {
        void onBackground(@NonNull Class<?> pageClass);

        void onForeground(@NonNull Class<?> pageClass);

        void onExit(@NonNull Class<?> pageClass);
    }
}
