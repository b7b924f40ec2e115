package com.amap.location.support.signal.status;

import org.json.JSONObject;

/**
 * Listener of phone state changes. getAction is a bit mask of the changes it wants (PhoneStat's
 * ACTION_* values); onChange gets the one bit that changed.
 */
public interface PhoneStatListener {
    long getAction();

    void onChange(long action, JSONObject data);
}
