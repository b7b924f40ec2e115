/*
 * Answers a JavaScript request for one stored string. It reads key from the SharedPreferences that
 * the local storage service returns for namespace, then calls the request's callback with the
 * action name and the value.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valdevia.android.localstorage.api.interfaces.ILocalStorageService;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地存储的get读取方法
 *
 */
public class LocalStorageGetAction extends JsActionHandler {

    @Override
    public void handle(JSONObject jsonObject, JsRequest request) throws JSONException {
        JavaScriptMethods methods = getMethods();
        if (methods == null) {
            return;
        }
        JsActionContext actionContext = methods.getJsActionContext();
        if (actionContext == null || !actionContext.isAlive()) {
            return;
        }

        String key = jsonObject.optString("key");
        String namespace = jsonObject.optString("namespace");
        // A missing key or namespace ends the request with no callback at all, because optString
        // yields an empty string for absent fields.
        if (TextUtils.isEmpty(namespace) || TextUtils.isEmpty(key)) {
            return;
        }
        ILocalStorageService service =
                ServiceLocator.getService(ILocalStorageService.class);
        SharedPreferences sharedPreferences = service.get(namespace);
        JSONObject json = new JSONObject();
        json.put("_action", request.action);
        // An absent key is reported as an empty value.
        json.put("value", sharedPreferences.getString(key, ""));
        methods.callJs(request.callback, json.toString());
    }
}
