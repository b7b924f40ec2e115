package com.amap.api.services.network;

import android.content.Context;

import com.cynetia.solution.cloudconfig.request.CloudControlQuery;
import com.cynetia.solution.cloudconfig.request.CloudControlResponse;
import com.cynetia.solution.cloudconfig.request.CloudControlResult;
import com.cynetia.solution.network.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The cloud-control request: posts the last location, adcode and module versions as JSON; the
 * answer's "Data" object holds the configs by key.
 */
public class CloudControlRequest extends BaseRequest<CloudControlQuery, CloudControlResponse> {

    public CloudControlRequest(Context context, CloudControlQuery query) {
        super(context, query);
        isPostFlag = true;
    }

    @Override
    public String getUri() {
        return "v1/sdk/cloudcontrol";
    }

    @Override
    public Map<String, String> getQueryStringMap() {
        Map<String, String> map = new HashMap<>(4);
        map.put("key", ApiKeyReader.read(mContext));
        return map;
    }

    @Override
    public String getBodyJsonData() {
        JSONObject body = new JSONObject();
        try {
            body.put("location", task.location);
            body.put("adcode", task.adcode);
            body.put("modules", task.modules);
        } catch (Exception ignored) {
        }
        return body.toString();
    }

    @Override
    public CloudControlResponse parseJson(String json) throws Throwable {
        JSONObject object = new JSONObject(json);
        CloudControlResponse response = new CloudControlResponse();
        JSONObject code = object.optJSONObject("ResultCode");
        response.errorCode = code != null && "SUCCESS".equals(code.optString("Code")) ? 10000 : -1;
        response.errorMessage = object.optString("Message");
        if (response.errorCode == 10000) {
            CloudControlResult result = new CloudControlResult();
            result.data = object.optString("Data", null);
            response.data = result;
        }
        return response;
    }
}
