package unnamed;

import android.text.TextUtils;

import com.valdevia.android.apm.api.trace.bean.TraceErrorData;
import com.valdevia.android.apm.api.trace.bean.TraceLifecycleData;
import com.valdevia.android.apm.api.trace.bean.TracePerformanceData;
import com.valdevia.android.apm.api.trace.inter.ITraceDataConfig;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Adds the common fields to each record and hands it to the upload. A record without its page
 * gets the top page's url and trace id.
 */
public class DefaultRecorder implements TraceRecorder {
    @Override
    public void recordLifecycleData(TraceLifecycleData data) {
        UploadManager.upload(UploadManager.LIFECYCLE, withCommon(data.toMap()));
    }

    @Override
    public void recordPerformanceData(TracePerformanceData data) {
        UploadManager.upload(UploadManager.PERFORMANCE, withCommon(data.toMap()));
    }

    @Override
    public void recordErrorData(TraceErrorData data) {
        UploadManager.upload(UploadManager.ERROR, withCommon(data.toMap()));
    }

    /**
     * A record from the JS side: a JSON object whose "type" ("lifecycle", "error" or
     * "performance") names its kind; the other fields are the record.
     */
    @Override
    public void recordAjxOrJsData(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            String type = (String) obj.remove("type");
            Map<String, Object> map = new java.util.HashMap<>();
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, obj.get(key));
            }
            int kind = "lifecycle".equals(type) ? UploadManager.LIFECYCLE
                    : "error".equals(type) ? UploadManager.ERROR : UploadManager.PERFORMANCE;
            UploadManager.upload(kind, withCommon(map));
        } catch (Exception e) {
            TraceLogHolder.e("trace_record", String.valueOf(e));
        }
    }

    private static Map<String, Object> withCommon(Map<String, Object> map) {
        ITraceDataConfig config = TraceManager.INSTANCE.getDataConfig();
        map.put("appName", config.getAppName());
        map.put("category", config.getCategory());
        map.put("netType", config.getNetType());
        map.put("appTraceId", TraceIdStore.getTraceId());
        if (TextUtils.isEmpty((CharSequence) map.get("url"))) {
            map.put("url", config.getTopPageUrl());
        }
        if (TextUtils.isEmpty((CharSequence) map.get("pageTraceId"))) {
            map.put("pageTraceId", config.getTopPageTraceId());
        }
        map.put("ts", System.currentTimeMillis());
        return map;
    }
}
