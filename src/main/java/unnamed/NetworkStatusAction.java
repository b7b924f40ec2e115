/*
 * Answers a JS request with the current network code. It reads the code through NetworkUtils and
 * passes a JSON of the request action and that code to the request's callback.
 */
package unnamed;

import com.valdevia.global.AMapAppGlobal;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询当前网络里状态
 */
public class NetworkStatusAction extends JsActionHandler {

    @Override
    public void handle(JSONObject params, JsRequest request) throws JSONException {
        // Returns without any callback when the methods are gone, the JS context is absent or not
        // alive, or the request is null.
        JavaScriptMethods methods = getMethods();
        if (methods == null) {
            return;
        }
        JsActionContext actionContext = methods.getJsActionContext();
        if (actionContext == null || !actionContext.isAlive()) {
            return;
        }
        if (request == null) {
            return;
        }
        int networkCode = NetworkUtils.getNetworkCode(AMapAppGlobal.getApplication());
        JSONObject result = new JSONObject();
        result.put("_action", request.action);
        result.put("networkCode", networkCode);
        methods.callJs(request.callback, result.toString());
    }

}
