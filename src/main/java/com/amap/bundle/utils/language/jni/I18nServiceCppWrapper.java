/*
 * Looks up a localized string by key, first in a persistent string cache and then in the shared
 * in-memory store. In the main process the cache is created once, lazily, under a lock with a
 * second null check, and is backed by a boot/speedup path under the app's files directory. Other
 * processes use the cache only if it has already been set in the store. A non-empty cached value
 * is returned straight away. Otherwise the in-memory store is loaded if it is not yet flagged
 * loaded, the key is recorded in pendingKeys, and the stored text is returned; both paths expand
 * escaped newlines.
 */
package com.amap.bundle.utils.language.jni;

import android.content.Context;
import android.text.TextUtils;

import com.amap.AppGlobal;
import com.amap.api.services.network.PersistentStringCache;
import com.amap.api.services.network.SdkLanguage;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMembers;

import unnamed.LanguageStringStore;

@Keep
@KeepClassMembers
public class I18nServiceCppWrapper {
    public String getText(String key) {
        boolean isMainProcess;
        ConcurrentHashMap<String, String> texts = LanguageStringStore.texts;
        String ret = null;
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        isMainProcess = AppGlobal.getProcessInfo().isMainProcess;
        PersistentStringCache persistentCache = LanguageStringStore.persistentCache;
        if (isMainProcess) {
            // The null check outside the lock skips locking once the cache exists; the repeat
            // inside stops two threads from each building one.
            if (persistentCache == null) {
                //这里确保persistentCache不为空
                synchronized (LanguageStringStore.lock) {
                    persistentCache = LanguageStringStore.persistentCache;
                    if (persistentCache == null) {
                        Context application = AMapAppGlobal.getApplication();
                        String fileName = "boot" + File.separator + "speedup";
                        File file = new File(application.getFilesDir(), fileName);
                        String absolutePath = file.getAbsolutePath();
                        persistentCache = new PersistentStringCache(application, "dynamic_language_string", absolutePath);
                        LanguageStringStore.persistentCache = persistentCache;
                    }
                }
            }
            LanguageStringStore.persistentCache = persistentCache;
        }

        if (persistentCache != null) {
            // A missing or empty cached value falls through to the in-memory lookup below instead
            // of being returned.
            ret = persistentCache.get(key, null);
            if (!TextUtils.isEmpty(ret)) {
                if (!TextUtils.isEmpty(ret) && ret.contains("\\n")) {
                    ret = ret.replace("\\n", "\n");
                } 
                return ret;
            }
        }

        boolean isInited = LanguageStringStore.loaded;
        if (!isInited) {
            String isInit = SdkLanguage.appliedTag;
            // Called without a lock, and again on each lookup for as long as the loaded flag stays
            // false.
            LanguageStringStore.loadLanguage();
        }

        // Only keys that missed the persistent cache reach here and get recorded.
        LanguageStringStore.pendingKeys.put(key, "");
        ret = texts.get(key);
        if (!TextUtils.isEmpty(ret)) {
            // Same expansion as the cache path: a literal backslash-n becomes a line break, and a
            // missing key returns null.
            if (!TextUtils.isEmpty(ret) && ret.contains("\\n")) {
                ret = ret.replace("\\n", "\n");
            }
        }

        return ret;
    }
}
