/*
 * Parses the network config once in its constructor into three settings. These are an overall
 * IPv6-disable switch, a list of adcodes where IPv6 is disabled, and a list of allowed URL paths.
 * Both lists keep their JSON order, and the getters return the live lists.
 */
package com.cynetia.solution.cloudconfig.bean;

import com.amap.api.services.network.SLog;
import com.amap.sctx.alclog.util.ALCLogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络模块配置
 */
public class NetworkCloudConfig extends BaseCloudConfig {


    /*** 网络云控配置项 */
    public static final String KEY = "network";

    /*** 云控配置：暂停ipv6的城市名单 */
    private ArrayList<String> disableIpv6AdcodeList = new ArrayList<>();

    /*** 云控配置：是否暂停ipv6的总开关 */
    private boolean disableIpv6 = false;

    /*** 云控配置：url白名单列表 */
    private ArrayList<String> allowPathList = new ArrayList<>();

    public NetworkCloudConfig(String configValue) {
        super(configValue);
        parseValue();
    }

    public ArrayList<String> getAllowPathList() {
        return allowPathList;
    }

    public ArrayList<String> getDisableIpv6AdcodeList() {
        return disableIpv6AdcodeList;
    }

    public boolean isDisableIpv6() {
        return disableIpv6;
    }

    @Override
    public void parseValue() {
        try {
            JSONObject result = new JSONObject(value);
            //设置开关
            int disableIpv6实发 = result.optInt("disableIpv6");
            // True only for 1; any other number, a missing field or a non-numeric value gives
            // false.
            disableIpv6 = disableIpv6实发 == 1;
            //设置城市ipv6域名回退列表
            JSONArray supportArray = result.optJSONArray("disableIpv6AdcodeList");
            if (supportArray != null) {
                for (int i = 0; i < supportArray.length(); i++) {
                    // Adcodes are read as ints and stored as strings. So "100000" and 100000 both
                    // give "100000", and a non-numeric entry becomes "0".
                    String adcode = String.valueOf(supportArray.optInt(i));
                    disableIpv6AdcodeList.add(adcode);
                }
            }
            //设置url白名单列表
            JSONArray allowPathListArray = result.optJSONArray("allowPathList");
            if (allowPathListArray != null) {
                for (int i = 0;i < allowPathListArray.length(); i++) {
                    // Paths are appended in order and duplicates are kept.
                    String string = allowPathListArray.optString(i);
                    allowPathList.add(string);
                }
            }
        } catch (JSONException e) {
            SLog.e("sctxCloudConfig", "parseCloudConfigError", "解析日志云控配置失败 :" + ALCLogUtils.getExceptionMessage(e));
        }
    }

    @Override
    public String toString() {
        // allowPathList is left out of this text.
        return "NetworkCloudConfig{" +
                "disableIpv6AdcodeList=" + disableIpv6AdcodeList +
                ", disableIpv6=" + disableIpv6 +
                '}';
    }
}
