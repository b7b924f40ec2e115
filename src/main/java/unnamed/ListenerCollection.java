package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Listeners of one event, each once; safe to change while they are told. */
public class ListenerCollection<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void add(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void remove(T listener) {
        listeners.remove(listener);
    }

    public void dispatch(Consumer<T> event) {
        for (T listener : listeners) {
            event.accept(listener);
        }
    }

    public int size() {
        return listeners.size();
    }
}
