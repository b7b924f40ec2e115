/*
 * Key-value store for speech settings, with typed put and get pairs for booleans, strings and
 * longs, plus remove; each getter takes a fallback value.
 */
package com.valdevia.android.tts.api.inter;

public interface ITtsSpManager {

    void putBooleanValue(String key, boolean value);

    boolean getBooleanValue(String key, boolean defValue);

    void putStringValue(String key, String value);

    String getStringValue(String key, String defValue);

    void remove(String key);

    void putLongValue(String key, long value);

    long getLongValue(String key, long def);
}
