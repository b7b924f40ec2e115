package com.valdevia.android.localstorage.api.namespace;

/**
 * The names of the app's stores.
 */
public enum SharePreferenceName {
    save_mult_cp,
    SharedPreferences,
    LOCAL_HOST,
    APP_Cloud_Config,
    map,
    sdk_chenge_address
}
