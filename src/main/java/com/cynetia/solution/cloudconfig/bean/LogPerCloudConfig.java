/*
 * Parses the performance-log config once in its constructor. It yields an on/off flag, the list of
 * items supported on Android, a route-calculation logging flag and that logging's timeout. Both
 * flags are true only when their field equals 1.
 */
package com.cynetia.solution.cloudconfig.bean;

import com.amap.api.services.network.SLog;
import com.amap.sctx.alclog.util.ALCLogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 性能日志云控配置
 */
public class LogPerCloudConfig extends BaseCloudConfig {

    /*** 性能日志云控配置项 */
    public static final String KEY = "SCTXDriverSLogPerfConfig";

    /** 性能日志云控开关 */
    private boolean slogPerfEnable;
    /** android 端支持的性能日志项  */
    private final ArrayList<String> slogPerfSupport = new ArrayList<>();
    /** 算路是否打点  */
    private boolean slogCalTimeoutEnable;
    /** 算路打点超时阈值 */
    private int slogCalTimeout;

    public LogPerCloudConfig(String configValue) {
        super(configValue);
        parseValue();
    }

    public boolean isSlogPerfEnable() {
        return slogPerfEnable;
    }

    /**
     * Returns the live list, so changes made by callers show in this config.
     */
    public ArrayList<String> getSlogPerfSupport() {
        return slogPerfSupport;
    }

    public boolean isSlogCalTimeoutEnable() {
        return slogCalTimeoutEnable;
    }

    public int getSlogCalTimeout() {
        return slogCalTimeout;
    }

    @Override
    public void parseValue() {
        try {
            JSONObject result = new JSONObject(value);
            slogPerfEnable = result.optInt("slogPerfEnable") == 1;
            JSONArray supportArray = result.optJSONArray("android");
            if (supportArray != null) {
                // Items are appended to the existing list, so running parseValue a second time
                // would duplicate them.
                for (int i = 0; i < supportArray.length(); i++) {
                    String supportItem = supportArray.getString(i);
                    slogPerfSupport.add(supportItem);
                }
            }
            slogCalTimeoutEnable = result.optInt("slogCalTimeoutEnable") == 1;
            // The default of 60 applies only when the key is absent or not numeric. If the value
            // is not valid JSON, the catch skips this line and the timeout stays 0.
            slogCalTimeout = result.optInt("slogCalTimeout", 60);
        } catch (JSONException e) {
            SLog.e("sctxCloudConfig", "parseCloudConfigError", "解析日志云控配置失败 :" + ALCLogUtils.getExceptionMessage(e));
        }
    }

    @Override
    public String toString() {
        return "LogPerCloudConfig{" +
                "slogPerfEnable=" + slogPerfEnable +
                ", slogPerfSupport=" + slogPerfSupport +
                ", slogCalTimeoutEnable=" + slogCalTimeoutEnable +
                ", slogCalTimeout=" + slogCalTimeout +
                '}';
    }
}
