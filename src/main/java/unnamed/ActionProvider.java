package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Page actions: the page class that an action name opens.
 */
public class ActionProvider {
    private final Map<String, Class<?>> pages = new HashMap<>();

    public synchronized void registerPage(String action, Class<?> page) {
        pages.put(action, page);
    }

    public synchronized Class<?> getPage(String action) {
        return pages.get(action);
    }
}
