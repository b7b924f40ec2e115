package unnamed;

import com.autonavi.minimap.ajx3.Ajx;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The AJX native modules in use; each is told when the host resumes.
 */
public final class ModuleRegistry {
    private static final ModuleRegistry INSTANCE = new ModuleRegistry();

    private final Set<String> modules = new LinkedHashSet<>();

    public static ModuleRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String module) {
        modules.add(module);
    }

    public synchronized void clear() {
        modules.clear();
    }

    public synchronized void resume() {
        for (String module : modules) {
            Ajx.getInstance().postModuleMessageToAjx(module, "resume");
        }
    }
}
