package com.valdevia.android.apm.api.trace;

import com.valdevia.android.apm.api.trace.inter.ITraceDataConfig;
import com.valdevia.android.apm.api.trace.inter.ITraceLogConfig;
import com.valdevia.android.apm.api.trace.inter.ITraceSpConfig;
import com.valdevia.android.apm.api.trace.inter.ITraceUploadConfig;

/**
 * What the trace needs from the app: its log, storage, common data and upload.
 */
public class TraceConfig {
    private ITraceLogConfig traceLogConfig;
    private ITraceSpConfig traceSpConfig;
    private ITraceDataConfig traceDataConfig;
    private ITraceUploadConfig traceUploadConfig;

    public ITraceLogConfig getTraceLogConfig() {
        return traceLogConfig;
    }

    public void setTraceLogConfig(ITraceLogConfig traceLogConfig) {
        this.traceLogConfig = traceLogConfig;
    }

    public ITraceSpConfig getTraceSpConfig() {
        return traceSpConfig;
    }

    public void setTraceSpConfig(ITraceSpConfig traceSpConfig) {
        this.traceSpConfig = traceSpConfig;
    }

    public ITraceDataConfig getTraceDataConfig() {
        return traceDataConfig;
    }

    public void setTraceDataConfig(ITraceDataConfig traceDataConfig) {
        this.traceDataConfig = traceDataConfig;
    }

    public ITraceUploadConfig getTraceUploadConfig() {
        return traceUploadConfig;
    }

    public void setTraceUploadConfig(ITraceUploadConfig traceUploadConfig) {
        this.traceUploadConfig = traceUploadConfig;
    }
}
