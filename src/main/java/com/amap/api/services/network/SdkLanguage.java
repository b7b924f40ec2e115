package com.amap.api.services.network;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.cynetia.navisdk.assembly.LanguageManager;

import java.util.Locale;

/**
 * The SDK language: appliedTag holds the tag last applied; applyTo(Context) gives a context in
 * that language.
 */
public class SdkLanguage {
    public static volatile String appliedTag = "";

    public static Context applyTo(Context context) {
        String lang = LanguageManager.getLanguageWithoutDefault();
        if (TextUtils.isEmpty(lang)) {
            return context;
        }
        appliedTag = lang;
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(lang));
        return context.createConfigurationContext(configuration);
    }
}
