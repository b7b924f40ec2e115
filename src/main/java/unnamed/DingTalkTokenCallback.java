/*
 * Supplies IM access tokens to the DPS SDK when it asks for them. onCallback builds a JSON request
 * descriptor and hands its string to INetworkService.fetch. The descriptor holds the URL from the
 * app config's base URL, the POST method, a body with device id, app key, uid and domain, and a
 * list of sign field names. The asynchronous result becomes either onSuccess with an access and
 * refresh token pair or onFailure with code -5. Every outcome except a thrown error in the outer
 * handler is logged through IAlcService under the "IM" tag.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.alibaba.dingpaas.base.DPSAuthToken;
import com.alibaba.dingpaas.base.DPSAuthTokenCallback;
import com.alibaba.dingpaas.base.DPSAuthTokenExpiredReason;
import com.alibaba.dingpaas.base.DPSAuthTokenGotCallback;
import com.alibaba.dingpaas.base.DPSUserId;
import com.valdevia.android.alc.api.IAlcService;
import com.valdevia.android.network.api.ICommonCallback;
import com.valdevia.android.network.api.INetworkService;
import com.valdevia.android.network.api.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingTalkTokenCallback implements DPSAuthTokenCallback {

    public final ImSession session;

    public DingTalkTokenCallback(ImSession session) {
        this.session = session;
    }

    @Override
    public void onCallback(DPSUserId dpsUserId, DPSAuthTokenGotCallback dpsAuthTokenGotCallback, DPSAuthTokenExpiredReason dpsAuthTokenExpiredReason) {

        JSONObject jsonObject = new JSONObject();
        try {
            // The base URL is read from the app context config on every token request, not cached
            // in this object.
            String url = ServiceLocator.getService(AppContextService.class).getAppContext()
                    .getConfig().getBaseUrl();
            jsonObject.put("url", url + "/api/v1/driver/im/login/dingtalk");
            jsonObject.put("method", "post");

            JSONObject body = new JSONObject();
            body.put("deviceId", session.deviceId);
            // The app key is looked up per user domain in the session's appKeys, so each domain
            // can use its own key.
            body.put("appKey", session.appKeys.get(dpsUserId.domain));
            body.put("appUid", dpsUserId.uid);
            body.put("domain", dpsUserId.domain);

            // aosSign.sign is a fixed list of field names sent to the network service next to the
            // body.
            JSONObject aosSign = new JSONObject();
            JSONArray signStrArray = new JSONArray();
            signStrArray.put("_yy_eid");
            signStrArray.put("_yy_ts");
            signStrArray.put("channel");
            signStrArray.put("appUid");
            signStrArray.put("appKey");
            aosSign.put("sign", signStrArray);

            jsonObject.put("aosSign", aosSign);
            jsonObject.put("body", body);

        } catch (JSONException e) {

        }

        // The DPS callback is answered only from onResult, after the response arrives, never
        // synchronously from onCallback.
        INetworkService netService = ServiceLocator.getService(INetworkService.class);
        //这里使用了鉴权
        netService.fetch(jsonObject.toString(), new ICommonCallback() {
            @Override
            public void onResult(@NonNull Result result) {
                try {
                    // Only HTTP 200 is parsed. Any other status, for example 401, goes to the else
                    // branch and reports the raw response body with code -5.
                    if (result.getStatusCode() == 200) {
                        try {
                            JSONObject resultJson = new JSONObject(result.getResponse());
                            // Success also needs a JSON code of exactly 1. A missing code defaults
                            // to 0 and counts as a failure.
                            if (resultJson.optInt("code", 0) == 1) {
                                Map<String, String> dimensions = new HashMap<>();
                                dimensions.put("action", "IMTokenCallback.success");
                                // 不记录包含令牌的应答内容
                                dimensions.put("msg", resultJson.optString("message"));
                                ServiceLocator.getService(IAlcService.class).addALCLog("IM", dimensions);
                                // 从http请求成功的应答中获取iToken，iRefreshToken
                                JSONObject app = resultJson.optJSONObject("data");
                                // getString throws if either token is absent, and a missing data
                                // object leaves app null. Both cases land in the catch below and
                                // report failure -5.
                                String token = app.getString("accessToken");
                                String refreshToken = app.getString("refreshToken");
                                DPSAuthToken iDPSAuthToken = new DPSAuthToken(token, refreshToken);
                                dpsAuthTokenGotCallback.onSuccess(iDPSAuthToken);
                            } else {
                                Map<String, String> dimensions = new HashMap<>();
                                dimensions.put("action", "IMTokenCallback.failed");
                                // Unlike the success path, the failure log records the whole
                                // response JSON.
                                dimensions.put("msg", resultJson.toString());
                                ServiceLocator.getService(IAlcService.class).addALCLog("IM", dimensions);
                                // Falls back to "server error!" when the response has no message
                                // field.
                                String message = resultJson.optString("message", "server error!");
                                dpsAuthTokenGotCallback.onFailure(-5, "fetch token http error:" + message);
                            }
                        } catch (Exception e) {
                            Map<String, String> dimensions = new HashMap<>();
                            dimensions.put("action", "IMTokenCallback.failed");
                            dimensions.put("msg", e.getMessage());
                            ServiceLocator.getService(IAlcService.class).addALCLog("IM", dimensions);
                            dpsAuthTokenGotCallback.onFailure(-5, "fetch token http error:" + e.getLocalizedMessage());
                        }
                    } else {
                        Map<String, String> dimensions = new HashMap<>();
                        dimensions.put("action", "IMTokenCallback.failed");
                        dimensions.put("msg", "httpStatusCode:" + result.getStatusCode());
                        ServiceLocator.getService(IAlcService.class).addALCLog("IM", dimensions);
                        dpsAuthTokenGotCallback.onFailure(-5, "fetch token http error:" + result.getResponse());
                    }
                } catch (Throwable e) {
                    // Throwables escaping the branches, such as from the log service or a failing
                    // onFailure, are only passed to AppLogger and not rethrown.
                    AppLogger.error(e);
                }

            }
        });
    }

}
