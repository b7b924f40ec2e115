package com.cynetia.solution.service.impl;

import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.solution.service.interfaces.ISdkInfoService;
import com.cynetia.solution.service.interfaces.attribute.SDKInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdiuProvider;

/**
 * Holds what the host sets (API key, product id, network environment) and reports it with the SDK
 * version as JSON.
 */
public class SdkInfoServiceImpl implements ISdkInfoService {
    private String apiKey = "";
    private String productId = "";
    private int netEnv;

    @Override
    public String getAdiu() {
        return AdiuProvider.getAdiu(AdapterEnv.getApplication());
    }

    @Override
    public String getSDKInfo() {
        try {
            return new JSONObject().put("version", SDKInfo.VERSION).put("apiKey", apiKey)
                    .put("productId", productId).put("netEnv", netEnv).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    @Override
    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    @Override
    public void setNetEnv(int netEnv) {
        this.netEnv = netEnv;
    }

    public int getNetEnv() {
        return netEnv;
    }
}
