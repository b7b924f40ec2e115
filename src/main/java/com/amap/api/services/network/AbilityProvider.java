package com.amap.api.services.network;

import android.app.Application;
import android.provider.Settings;

/** The terminal id (tid) of this device: its Android id. */
public final class AbilityProvider {
    public static final class Holder {
        public static final AbilityProvider instance = new AbilityProvider();
    }

    public String getTid(Application application) {
        String id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
