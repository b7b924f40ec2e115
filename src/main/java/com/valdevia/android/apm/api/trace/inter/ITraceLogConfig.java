package com.valdevia.android.apm.api.trace.inter;

public interface ITraceLogConfig {
    ITraceLog getTraceLog();

    boolean isDebug();
}
