/*
 * Parses the log switch config once in its constructor. "slogEnable" equal to 1 turns logging on,
 * and the "slogRules" string is kept unparsed for getLogCouldControlConfig.
 */
package com.cynetia.solution.cloudconfig.bean;

import com.amap.api.services.network.SLog;
import com.amap.sctx.alclog.util.ALCLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志云控配置
 */
public class LogCloudConfig extends BaseCloudConfig {

    /*** 日志云控配置项 */
    public static final String KEY = "SCTXDriverSLogConfig";

    /** 日志云控开关 */
    private boolean slogEnable = false;
    /** 日志规则配置项  */
    private String mLogCouldControlConfig;

    public LogCloudConfig(String configValue) {
        super(configValue);
        parseValue();
    }

    public String getLogCouldControlConfig() {
        return mLogCouldControlConfig;
    }

    public boolean isSlogEnable() {
        return slogEnable;
    }

    @Override
    public void parseValue() {
        try {
            JSONObject result = new JSONObject(value);
            mLogCouldControlConfig = result.optString("slogRules");
            // Any other number, a missing field or a non-numeric value gives false. A missing
            // slogRules gives "". If the value is not valid JSON, both fields keep their defaults,
            // false and null.
            slogEnable = result.optInt("slogEnable") == 1;
        } catch (JSONException e) {
            SLog.e("sctxCloudConfig", "parseCloudConfigError", "解析日志云控配置失败 :" + ALCLogUtils.getExceptionMessage(e));
        }
    }

    @Override
    public String toString() {
        return "LogCloudConfig{" +
                "mLogCouldControlConfig='" + mLogCouldControlConfig + '\'' +
                ", slogEnable=" + slogEnable +
                '}';
    }
}
