/*
 * Looks up a localized string by key in a shared static store, loading the current language into
 * it on first use. An empty key returns null at once. While the store's loaded flag is false, the
 * language is fetched and loaded under a lock, and the flag is checked a second time inside that
 * lock. The flag is set only when the load reports success, so a failed or thrown load is retried
 * on the next call. Every looked-up key is then recorded in pendingKeys before its text is read
 * and its escaped newlines are expanded.
 */
package com.amap.bundle.utils.language.jni;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.services.network.SdkLanguage;
import com.cynetia.navisdk.assembly.LanguageManager;

import java.util.concurrent.ConcurrentHashMap;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMembers;

import unnamed.LanguageStringStore;
import unnamed.CynetiaLanguageStringStore;

@Keep
@KeepClassMembers
public class CynetiaI18nServiceCppWrapper {
    public String getText(String key) {
        String ret = null;
        ConcurrentHashMap<String, String> texts = CynetiaLanguageStringStore.texts;

        if (TextUtils.isEmpty(key)) {
            return null;
        }
        
        boolean isInited = CynetiaLanguageStringStore.loaded;
        if (!isInited) {
            String isInit = SdkLanguage.appliedTag;
            String lang = LanguageManager.getLanguageWithoutDefault();
            // With no language available nothing is loaded, and the lookup below runs against
            // whatever the map already holds.
            if (!TextUtils.isEmpty(lang)) {
                synchronized (LanguageStringStore.class) {
                    isInited = CynetiaLanguageStringStore.loaded;
                    if (!isInited) {
                        // Clearing before each attempt drops entries left by any earlier attempt.
                        texts.clear();
                        try {
                            isInited = CynetiaLanguageStringStore.loadLanguage(lang);
                            if (isInited) {
                                CynetiaLanguageStringStore.loaded = true;
                            }
                        } catch (Exception e) {
                            Log.w("CynetiaI18nServiceCppWrapper", "language strings load failed", e);
                        }
                    }
                }
            }
        }

        // Keys are recorded whether or not a text exists for them; a repeated key just overwrites
        // its empty value.
        CynetiaLanguageStringStore.pendingKeys.put(key, "");
        ret = CynetiaLanguageStringStore.texts.get(key);
        if (!TextUtils.isEmpty(ret)) {
            // Turns the two characters backslash and n into a real line break; a missing key
            // returns null and an empty text is returned unchanged.
            if (!TextUtils.isEmpty(ret) && ret.contains("\\n")) {
                ret = ret.replace("\\n", "\n");
            }
        }

        return ret;
    }
}
