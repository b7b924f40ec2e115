/*
 * Launches a mini program through the share service for a JavaScript page and reports the result
 * back. Each request and each finish is first logged as an analytics event. The finish callback
 * then sends errCode, errStr and extMsg to the request's callback.
 */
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
    public void handle(JSONObject params, JsRequest request) {
        JSONObject event = new JSONObject();
        try {
            event.put("action", "doAction");
            // String concatenation keeps a null params loggable, as the text null.
            event.put("data", params + "");
            Analytics.logEvent("native", "jsActionWechatMiniProgram",
                    event.toString());
        } catch (Exception e) {
            AppLogger.logError(e);
        }

        // Without params nothing is launched, and no callback will ever run.
        if (params != null) {
            String userName = params.optString("userName");
            String path = params.optString("path");
            // A missing miniprogramType means type 0.
            int miniProgramType = params.optInt("miniprogramType", 0);
            IShareApiService apiService = ServiceLocator.getService(IShareApiService.class);
            // The script methods are captured at this point, so the callback answers the page that
            // made the request.
            apiService.launchMiniProgram(userName, path, miniProgramType,
                    new ShareCallback(getMethods(), request));
        }
    }

    public static class ShareCallback implements IWxShareCallBack {
        public final JavaScriptMethods methods;
        public final JsRequest request;

        public ShareCallback(JavaScriptMethods methods, JsRequest request) {
            this.methods = methods;
            this.request = request;
        }

        /**
         * The three values are passed through as given, under the names the script side reads.
         */
        @Override
        public void onFinish(int requestCode, String code, String message) {
            JSONObject event = new JSONObject();
            try {
                event.put("action", "onFinish");
                event.put("errCode", requestCode);
                event.put("errStr", code);
                event.put("extMsg", message);
                event.put("mJsCallback", request);
                Analytics.logEvent("native", "jsActionWechatMiniProgram",
                        event.toString());
            }catch (Exception e){
                AppLogger.logError(e);
            }
            // The analytics event is still logged for a null request, but there is nowhere to send
            // a reply.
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
            // The result is sent even if a put failed, carrying whatever fields were added.
            if (methods != null) {
                methods.callJs(request.callback, result.toString());
            }
        }
    }
}
