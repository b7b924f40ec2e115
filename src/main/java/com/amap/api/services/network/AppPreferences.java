package com.amap.api.services.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynetia.navisdk.utils.AdapterEnv;

/**
 * The app's SharedPreferences of a name.
 */
public final class AppPreferences {
    private AppPreferences() {
    }

    public static SharedPreferences get(String name) {
        return AdapterEnv.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
