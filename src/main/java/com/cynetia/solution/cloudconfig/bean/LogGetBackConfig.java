/*
 * Parses a single flag in its constructor: logbackSwitch is true only when "logbackSwitch" equals
 * 1.
 */
package com.cynetia.solution.cloudconfig.bean;

import com.amap.api.services.network.SLog;
import com.amap.sctx.alclog.util.ALCLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收集车机侧日志配置
 */
public class LogGetBackConfig extends BaseCloudConfig {

    /*** 收集车机侧日志配置项 */
    public static final String KEY = "SCTXDriverGetBackLogConfig";

    /** 日志回捞开关 */
    public boolean logbackSwitch = false;


    public LogGetBackConfig(String configValue) {
        super(configValue);
        parseValue();
    }

    @Override
    public void parseValue() {
        try {
            JSONObject result = new JSONObject(value);
            // optInt also accepts the string "1". A parse failure leaves the switch false, and
            // because the field is public it can change after parsing.
            logbackSwitch = result.optInt("logbackSwitch") == 1;
        } catch (JSONException e) {
            SLog.e("sctxCloudConfig", "parseCloudConfigError", "解析日志云控配置失败 :" + ALCLogUtils.getExceptionMessage(e));
        }
    }

}
