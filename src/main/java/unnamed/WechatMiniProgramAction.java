package unnamed;

import com.valdevia.android.share.api.IShareApiService;
import com.valdevia.android.share.api.callback.IWxShareCallBack;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信分享JS能力
 */
public class WechatMiniProgramAction extends JsActionHandler {

    @Override
    public void handle(JSONObject jsonObject, JsRequest mJsCallback) {
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("action", "doAction");
            jsonObject2.put("data", jsonObject + "");
            Analytics.logEvent("native", "jsActionWechatMiniProgram",
                    jsonObject2.toString());
        } catch (Exception e) {
            AppLogger.logError(e);
        }

        if (jsonObject != null) {
            String userName = jsonObject.optString("userName");
            String path = jsonObject.optString("path");
            int miniProgramType = jsonObject.optInt("miniprogramType", 0);
            IShareApiService apiService = ServiceLocator.getService(IShareApiService.class);
            apiService.launchMiniProgram(userName, path, miniProgramType,
                    new ShareCallback(getMethods(), mJsCallback));
        }
    }

    public static class ShareCallback implements IWxShareCallBack {
        public final JavaScriptMethods methods;
        public final JsRequest request;

        public ShareCallback(JavaScriptMethods methods, JsRequest request) {
            this.methods = methods;
            this.request = request;
        }

        @Override
        public void onFinish(int requestCode, String code, String message) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", "onFinish");
                jsonObject.put("errCode", requestCode);
                jsonObject.put("errStr", code);
                jsonObject.put("extMsg", message);
                jsonObject.put("mJsCallback", request);
                Analytics.logEvent("native", "jsActionWechatMiniProgram",
                        jsonObject.toString());
            }catch (Exception e){
                AppLogger.logError(e);
            }
            if (request == null) {
                return;
            }
            JSONObject result = new JSONObject();
            try {
                result.put("_action", request.action);
                result.put("errCode", requestCode);
                result.put("errStr", code);
                result.put("extMsg", message);
            } catch (JSONException e) {
                AppLogger.logError(e);
            }
            if (methods != null) {
                methods.callJs(request.callback, result.toString());
            }
        }
    }
}
