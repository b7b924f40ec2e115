package com.valdevia.android.apm.api;

import com.valdevia.android.apm.api.trace.bean.TraceErrorData;
import com.valdevia.android.apm.api.trace.bean.TraceLifecycleData;
import com.valdevia.android.apm.api.trace.bean.TracePerformanceData;

import java.util.List;

/**
 * 性能与错误追踪：页面生命周期、错误与性能数据的记录与上报
 */
public interface ITraceService {
    /**
     * The API paths whose errors are not recorded (the trace uploads themselves).
     */
    List<String> getApiErrorBlackList();

    void recordErrorData(TraceErrorData data);

    void recordPerformanceData(TracePerformanceData data);

    void recordLifecycleData(TraceLifecycleData data);

    void onOpenPage(String url);

    void recordAjxOrJsData(String json);

    String getAppTraceId();
}
