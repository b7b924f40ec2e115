package unnamed;

import android.text.TextUtils;

import com.amap.api.services.network.PersistentStringCache;
import com.cynetia.navisdk.assembly.LanguageManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The main text table for native lookups, with its persistent cache. The table is the one
 * CynetiaLanguageStringStore reads.
 */
public class LanguageStringStore {
    public static final ConcurrentHashMap<String, String> texts = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, String> pendingKeys = new ConcurrentHashMap<>();
    public static final Object lock = new Object();
    public static volatile PersistentStringCache persistentCache;
    public static volatile boolean loaded;

    /** Loads the table of the chosen language once; a failed load is tried again next time. */
    public static void loadLanguage() {
        String lang = LanguageManager.getLanguageWithoutDefault();
        if (TextUtils.isEmpty(lang)) {
            return;
        }
        synchronized (LanguageStringStore.class) {
            if (loaded) {
                return;
            }
            texts.clear();
            try {
                loaded = CynetiaLanguageStringStore.readTable(lang, texts);
            } catch (Exception e) {
                e.toString();
            }
        }
    }
}
