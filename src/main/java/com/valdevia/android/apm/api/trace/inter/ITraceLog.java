package com.valdevia.android.apm.api.trace.inter;

public interface ITraceLog {
    void d(String key, String value);

    void e(String key, String value);
}
