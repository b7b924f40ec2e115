package com.amap.api.services.network;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.cynetia.navisdk.assembly.LanguageManager;

import java.util.Locale;

/**
 * The app's language: a is the language tag the text tables were made for, a(Context) gives a
 * context whose locale follows the language the SDK was set to.
 */
public final class o2 {
    public static String a = "zh-Hans";

    private o2() {
    }

    public static Context a(Context context) {
        String lang = LanguageManager.getLanguage();
        if (context == null || TextUtils.isEmpty(lang)) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(Locale.forLanguageTag(lang));
        return context.createConfigurationContext(config);
    }
}
