package com.valdevia.android.apm.api.trace.inter;

/**
 * The trace's stored settings.
 */
public interface ITraceSpConfig {
    String getString(String key, String defaultValue);

    void putStringValue(String key, String value);

    void remove(String key);
}
