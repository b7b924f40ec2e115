package com.amap.api.services.network;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.cynetia.navisdk.assembly.LanguageManager;

import java.util.Locale;

/** The SDK language: a holds the tag last applied; a(Context) gives a context in that language. */
public class o2 {
    public static volatile String a = "";

    public static Context a(Context context) {
        String lang = LanguageManager.getLanguageWithoutDefault();
        if (TextUtils.isEmpty(lang)) {
            return context;
        }
        a = lang;
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(lang));
        return context.createConfigurationContext(configuration);
    }
}
