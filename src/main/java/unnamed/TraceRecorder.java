package unnamed;

import com.valdevia.android.apm.api.trace.bean.TraceErrorData;
import com.valdevia.android.apm.api.trace.bean.TraceLifecycleData;
import com.valdevia.android.apm.api.trace.bean.TracePerformanceData;

public interface TraceRecorder {
    void recordLifecycleData(TraceLifecycleData data);

    void recordAjxOrJsData(String json);

    void recordPerformanceData(TracePerformanceData data);

    void recordErrorData(TraceErrorData data);
}
