package unnamed;

import com.valdevia.global.AMapAppGlobal;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The text table for native lookups: assets/language/{lang}.json, one JSON object of key to text.
 */
public class CynetiaLanguageStringStore {
    public static final ConcurrentHashMap<String, String> texts = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, String> pendingKeys = new ConcurrentHashMap<>();
    public static volatile boolean loaded;

    /** Fills texts from the table of lang; false when there is no such table. */
    public static boolean loadLanguage(String lang) throws Exception {
        return readTable(lang, texts);
    }

    static boolean readTable(String lang, Map<String, String> into) throws Exception {
        String json;
        try (InputStream in = AMapAppGlobal.getApplication().getAssets().open("language/" + lang + ".json")) {
            json = new String(in.readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            return false;
        }
        JSONObject table = new JSONObject(json);
        for (Iterator<String> keys = table.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, table.optString(key));
        }
        return true;
    }
}
