package com.valdevia.android.localstorage.api.namespace;

/**
 * The names of the app's settings stores.
 */
public enum SharePreferenceName {
    SharedPreferences, APP_Cloud_Config, LOCAL_HOST, map, save_mult_cp, sdk_chenge_address
}
