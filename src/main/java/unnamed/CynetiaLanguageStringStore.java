package unnamed;

import android.app.Application;

import com.cynetia.navisdk.utils.AdapterEnv;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The navi SDK's texts in the chosen language, from assets/language/<lang>.json (a flat
 * key-to-text object). pendingKeys records every key asked for.
 */
public class CynetiaLanguageStringStore {
    public static final ConcurrentHashMap<String, String> texts = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, String> pendingKeys = new ConcurrentHashMap<>();
    public static volatile boolean loaded;

    /** False when the app or the language file is missing. */
    public static boolean loadLanguage(String lang) throws Exception {
        Application application = AdapterEnv.getApplication();
        if (application == null) {
            return false;
        }
        String json;
        try (InputStream in = application.getAssets().open("language/" + lang + ".json")) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return false;
        }
        JSONObject table = new JSONObject(json);
        for (Iterator<String> keys = table.keys(); keys.hasNext(); ) {
            String key = keys.next();
            texts.put(key, table.getString(key));
        }
        return true;
    }
}
