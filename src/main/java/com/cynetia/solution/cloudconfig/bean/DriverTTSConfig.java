/*
 * Parses the TTS config once in its constructor into a map from business type to TTSReplaceStatus.
 * Each TTSReplaceStatus holds the order statuses and the pattern/replace rules listed under its
 * business type. The map stays null when the value is not valid JSON or has no "ttsReplaceConfig"
 * object.
 */
package com.cynetia.solution.cloudconfig.bean;

import com.amap.api.services.network.SLog;
import com.amap.sctx.alclog.util.ALCLogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverTTSConfig extends BaseCloudConfig {
    /*** TTS 云控配置项 */
    public static final String KEY = "SCTXDriverTTSConfig";
    private Map<String, TTSReplaceStatus> ttsReplaceStatusMap;


    public DriverTTSConfig(String configValue) {
        super(configValue);
        parseValue();
    }

    public Map<String, TTSReplaceStatus> getTtsReplaceStatusMap() {
        return ttsReplaceStatusMap;
    }

    @Override
    public void parseValue() {
        try {
            // Example:
            // {"ttsReplaceConfig":{"taxi":{"orderStatus":[1,2],"rules":[{"pattern":"a","replace":"b"}]}}}
            // gives one entry, "taxi", with statuses 1 and 2 and one rule replacing a with b.
            JSONObject result = new JSONObject(value);
            JSONObject jsonObject = result.optJSONObject("ttsReplaceConfig");
            if (jsonObject != null) {
                Iterator<String> iterator = jsonObject.keys();
                // 6 is only a starting capacity; more business types still fit. An empty
                // "ttsReplaceConfig" object gives an empty, non-null map.
                ttsReplaceStatusMap = new HashMap<>(6);
                while (iterator.hasNext()) {
                    String businessType = iterator.next();
                    JSONObject businessObject = jsonObject.optJSONObject(businessType);
                    if (businessObject != null) {
                        TTSReplaceStatus ttsReplaceStatus = new TTSReplaceStatus();
                        JSONArray array = businessObject.optJSONArray("orderStatus");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                // optInt turns a non-numeric element into 0, which is then added
                                // like any other status.
                                int status = array.optInt(i);
                                ttsReplaceStatus.addOrderStatus(status);
                            }
                        }
                        JSONArray ruleArray = businessObject.optJSONArray("rules");
                        if (ruleArray != null) {
                            for (int i= 0; i < ruleArray.length(); i++) {
                                JSONObject ruleObject = ruleArray.optJSONObject(i);
                                // Non-object rule entries are skipped. A missing pattern or
                                // replace becomes an empty string.
                                if (ruleObject != null) {
                                    TTSReplaceStatus.TTSReplaceRules rules = new TTSReplaceStatus.TTSReplaceRules();
                                    rules.pattern = ruleObject.optString("pattern");
                                    rules.replace = ruleObject.optString("replace");
                                    ttsReplaceStatus.addTTSReplaceRules(rules);
                                }
                            }
                        }
                        // A business type whose value is not an object gets no entry at all.
                        ttsReplaceStatusMap.put(businessType, ttsReplaceStatus);
                    }
                }
            }
        } catch (JSONException e) {
            SLog.e("sctxCloudConfig", "parseCloudConfigError",
                    "解析日志云控配置失败 :" + ALCLogUtils.getExceptionMessage(e));
        }
    }

    @Override
    public String toString() {
        return "{" +
                "ttsReplaceStatusMap=" + ttsReplaceStatusMap +
                '}';
    }
}
