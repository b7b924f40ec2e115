package com.autonavi.services.push.notification.util;

import com.autonavi.foundation.utils.MapSharePreference;

/**
 * Whether push is on: the "push_enable" setting, on unless turned off.
 */
public class PushConfig {
    public static final String KEY_PUSH_ENABLE = "push_enable";

    public static boolean getPushEnable() {
        return new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences)
                .getBooleanValue(KEY_PUSH_ENABLE, true);
    }
}
