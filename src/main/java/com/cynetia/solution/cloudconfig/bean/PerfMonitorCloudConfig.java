/*
 * Reads the memory-monitoring settings from the "mem" object of the config value, once in the
 * constructor. The result is an enable flag and an interval, which the getters expose. If the
 * value is not valid JSON, the catch leaves the field defaults unchanged.
 */
package com.cynetia.solution.cloudconfig.bean;

import com.amap.api.services.network.SLog;
import com.amap.sctx.alclog.util.ALCLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义监测云控配置
 */
public class PerfMonitorCloudConfig extends BaseCloudConfig {

    /*** 自定义监测云控配置项 */
    public static final String KEY = "PerfMonitorConfig";

    /**
     * 内存监控间隔时间
     */
    private long memIntervalTime = 60 * 1000L;
    /**
     * 内存监控开关是否打开
     */
    private boolean memEnable = false;

    public PerfMonitorCloudConfig(String configValue) {
        super(configValue);
        parseValue();
    }

    public long getMemIntervalTime() {
        return memIntervalTime;
    }

    public boolean isMemEnable() {
        return memEnable;
    }

    @Override
    public void parseValue() {
        try {
            JSONObject result = new JSONObject(value);
            //mem
            JSONObject memObject = result.optJSONObject("mem");
            if (memObject != null) {
                // optBoolean accepts true or the string "true" in any letter case. A number such
                // as 1 gives false, unlike the other configs, which test for 1.
                memEnable = memObject.optBoolean("enable");
                // If "mem" exists but has no intervalTime, the 60 * 1000 = 60000 default
                // is kept. A missing "enable" gives false. Without a "mem" object both
                // defaults stay.
                memIntervalTime = memObject.optLong("intervalTime", memIntervalTime);
            }
        } catch (JSONException e) {
            SLog.e("sctxCloudConfig", "parseCloudConfigError", "解析日志云控配置失败 :" + ALCLogUtils.getExceptionMessage(e));
        }
    }

    @Override
    public String toString() {
        return "PerfMonitorCloudConfig{" +
                "memIntervalTime=" + memIntervalTime +
                ", memEnable=" + memEnable +
                '}';
    }
}
