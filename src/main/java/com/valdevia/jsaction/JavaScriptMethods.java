package com.valdevia.jsaction;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.JsActionContext;
import unnamed.JsActionHandler;
import unnamed.JsRequest;
import unnamed.LocalStorageGetAction;
import unnamed.AppLogger;
import unnamed.NetworkRequestAction;
import unnamed.NetworkStatusAction;
import unnamed.SaveImageAction;
import unnamed.WechatMiniProgramAction;

/**
 * The JS bridge of one page. The page's script sends {"action": name, "_callback": function,
 * ...params} to send(); a new handler of the action registered under that name answers through
 * callJs. Unknown actions are ignored.
 */
public class JavaScriptMethods {
    private static final Map<String, Class<? extends JsActionHandler>> ACTIONS = new HashMap<>();

    static {
        register("getLocalStorage", LocalStorageGetAction.class);
        register("getNetworkStatus", NetworkStatusAction.class);
        register("aosrequest", NetworkRequestAction.class);
        register("launchMiniProgram", WechatMiniProgramAction.class);
        register("saveImage", SaveImageAction.class);
    }

    public static synchronized void register(String action, Class<? extends JsActionHandler> handler) {
        ACTIONS.put(action, handler);
    }

    private final JsActionContext jsActionContext;

    public JavaScriptMethods(JsActionContext jsActionContext) {
        this.jsActionContext = jsActionContext;
    }

    public JsActionContext getJsActionContext() {
        return jsActionContext;
    }

    @JavascriptInterface
    public void send(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String action = json.optString("action");
            Class<? extends JsActionHandler> handlerClass;
            synchronized (JavaScriptMethods.class) {
                handlerClass = ACTIONS.get(action);
            }
            if (handlerClass == null) {
                return;
            }
            JsActionHandler handler = handlerClass.getDeclaredConstructor().newInstance();
            handler.setMethods(this);
            handler.handle(json, new JsRequest(action, json.optString("_callback")));
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * Calls the page's callback function with the result; no callback, no call.
     */
    public void callJs(String callback, String result) {
        if (!TextUtils.isEmpty(callback) && jsActionContext.isAlive()) {
            jsActionContext.callJs(callback, result);
        }
    }

    public void goBackOrForward(int steps) {
        jsActionContext.goBackOrForward(steps);
    }
}
