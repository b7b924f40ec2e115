package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one registrar of page lifecycle observers; an observer added twice is kept once.
 */
public final class ObserverRegistrarProvider {
    private static final List<LifecycleObserver2> OBSERVERS = new CopyOnWriteArrayList<>();
    private static final ObserverRegistrar REGISTRAR = observer -> {
        if (!OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    };

    private ObserverRegistrarProvider() {
    }

    public static ObserverRegistrar getRegistrar() {
        return REGISTRAR;
    }

    public static List<LifecycleObserver2> getObservers() {
        return OBSERVERS;
    }
}
