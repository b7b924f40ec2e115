/*
 * Builds and parses one request to the log retrieval task endpoint. The constructor marks the
 * request as a POST, and the overrides supply the base request with its path, query string (key
 * and cipher), JSON headers and body bytes. getEntityBytes encodes getBodyJsonData as UTF-8.
 * parseJson turns the reply into a LogBackResponse whose errorCode is 10000 only when
 * ResultCode.Code is "SUCCESS".
 */
package com.cynetia.solution.alc.logback;

import android.content.Context;

import com.amap.api.services.network.ApiKeyReader;
import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.solution.network.request.BaseRequest;
import com.cynetia.solution.network.request.BaseResult;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdiuProvider;

public class LogBackHandler extends BaseRequest<LogBackQuery, LogBackResponse> {

    public LogBackHandler(Context context, LogBackQuery query) {
        super(context, query);
        isPostFlag = true;
        isForDriver = true;
    }

    @Override
    public Map<String, String> getRequestHead() {
        Map<String, String> headers = super.getRequestHead();
        // Adds the JSON content type to the map returned by the base class, matching the JSON text
        // that getBodyJsonData builds.
        headers.put("Content-Type", "application/json;charset=utf-8");
        return headers;
    }

    @Override
    public String getUri() {
        return "v1/sdk/trace/tasks/handler";
    }

    @Override
    public Map<String, String> getQueryStringMap() {
        Map<String, String> queryStringMap = new HashMap<>(8);
        queryStringMap.put("key", ApiKeyReader.read(mContext));
        queryStringMap.put("cipher", String.valueOf(cipher));
        return queryStringMap;
    }

    /**
     * Example: {"ResultCode":{"Code":"SUCCESS","Desc":"ok"},"Message":"m","Data":"d"} yields
     * errorCode 10000, errorDetail "ok", errorMessage "m" and data wrapping "d". Any other Code,
     * or a missing or non-object ResultCode, leaves errorCode at -1 and data unset. Malformed JSON
     * throws from the JSONObject constructor.
     */
    @Override
    public LogBackResponse parseJson(String json) throws Throwable {
        LogBackResponse mCacheResponse = new LogBackResponse();

        JSONObject jsonObject = new JSONObject(json);
        JSONObject result = null;
        int errorCode = -1;
        String errorDetail = "";
        if (jsonObject.has("ResultCode")) {
            result = jsonObject.optJSONObject("ResultCode");
            if (result != null) {
                String resultCode = result.optString("Code");
                if ("SUCCESS".equals(resultCode)) {
                    errorCode = 10000;
                }
                errorDetail = result.optString("Desc");
            }
        }

        String errorMessage = jsonObject.optString("Message");
        String data = jsonObject.optString("Data");
        mCacheResponse.errorCode = errorCode;
        mCacheResponse.errorMessage = errorMessage;
        mCacheResponse.errorDetail = errorDetail;
        if (mCacheResponse.errorCode == 10000) {
            mCacheResponse.data = new BaseResult(data);
        }

        return mCacheResponse;
    }

    /**
     * The body is {"action","adiu"}. For the "update" action it also gets a tasks array with one
     * entry per task id, and every entry shares the same status and msg. An update with no task
     * ids returns null. A JSON error is swallowed, and the fields added before it are still
     * returned.
     */
    @Override
    public String getBodyJsonData() {
        JSONObject map = new JSONObject();
        try {
            map.put("action", task.getAction());
            map.put("adiu", AdiuProvider.getAdiu(AdapterEnv.getApplication()));

            if("update".equals(task.getAction())){
                if(task.getTaskId()==null || task.getTaskId().isEmpty()){
                    return null;
                }
                JSONArray tasks = new JSONArray();
                for (String it : task.getTaskId()) {
                    JSONObject taskJson = new JSONObject();
                    taskJson.put("cmdid",it);
                    taskJson.put("status",task.getResult());
                    taskJson.put("msg",task.getMsg());
                    tasks.put(taskJson);
                }
                map.put("tasks",tasks);
            }
        } catch (Throwable ignored) {
        }
        return map.toString();
    }

    @Override
    public byte[] getEntityBytes() {
        // When getBodyJsonData returns null, getBytes throws inside the try, so the catch returns
        // null instead of a byte array.
        synchronized (this) {
            String jsonData =  getBodyJsonData();
            try {
                return jsonData.getBytes(StandardCharsets.UTF_8);
            } catch (Throwable ignored) {
                return null;
            }
        }
    }
}
