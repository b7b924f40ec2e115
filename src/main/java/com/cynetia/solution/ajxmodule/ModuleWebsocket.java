/*
 * Exposes a socket service to the JS layer of an ajx page as a module with connect, disconnect and
 * send methods. The service is fetched once at construction, and all three methods act through it.
 * connect registers a listener and then starts the connection; the listener moves each state
 * change onto the ajx callback executor and reports a JSON {code, msg} to the stored connect
 * callback. send stores its JS callback and hands the service a result listener that reports
 * {errcode, message}. Each callback is a single field read when a result arrives, so a later call
 * redirects the results of earlier ones, and onModuleDestroy clears both so late results are
 * dropped.
 */
package com.cynetia.solution.ajxmodule;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.cynetia.navisdk.utils.ThreadPoolExecutorUtil;
import com.cynetia.solution.push.interfaces.CynetiaWebSocketCallback;
import com.cynetia.solution.push.interfaces.WebSocketClientListener;
import com.cynetia.solution.service.CynetiaServiceManager;
import com.cynetia.solution.service.interfaces.ISocketService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: ajx wss
 */
@AjxModule(ModuleWebsocket.MODULE_NAME)
public class ModuleWebsocket extends AbstractModule {
    public static final String MODULE_NAME = "cynetia.websocket";
    private final ISocketService mSocketService;
    /**
     * Read when each event arrives, not captured by the listener, so every connect event goes to
     * whichever callback the latest connect stored.
     */
    private JsFunctionCallback mConnectCallback;
    private JsFunctionCallback mEventCallback;

    public ModuleWebsocket(IAjxContext context) {
        super(context);
        mSocketService = CynetiaServiceManager.getService(ISocketService.class);
    }

    /**
     * 建立 websocket 连接，连接状态通过 onConnected 回调告知
     * code -1: 断开连接，1: 连接成功
     */
    @AjxMethod("connect")
    public void connect(String url, JsFunctionCallback onConnected) {
        // Stored before the listener is built because the notify helpers read this field, not the
        // parameter.
        mConnectCallback = onConnected;
        // 监听 websocket 连接状态，使用回调告知 JS 层
        WebSocketClientListener mWebSocketListener = new WebSocketClientListener() {
            @Override
            public void onConnected(String msg) {
                // Posted through executeAjxCallback instead of calling JS on whichever thread the
                // service reports from.
                ThreadPoolExecutorUtil.getInstance().executeAjxCallback(() -> notifyConnected(msg));
            }

            @Override
            public void onDisConnected(String msg) {
                ThreadPoolExecutorUtil.getInstance().executeAjxCallback(() -> notifyDisconnected(msg));
            }

            // Left empty, so position upload receipts are not forwarded to JS.
            @Override
            public void onReceiveUploadPositionReceipt(int seq, String resultCode, String description) {

            }

            private void notifyDisconnected(String msg) {
                // Null after onModuleDestroy, so events that arrive after destruction are dropped
                // here.
                if (mConnectCallback == null) {
                    return;
                }
                JSONObject result = new JSONObject();
                try {
                    result.put("code", -1);
                    result.put("msg", msg);
                } catch (JSONException ignore) {
                }
                // Called even if a put failed, with whichever keys were set.
                mConnectCallback.callback(result.toString());
            }

            private void notifyConnected(String msg) {
                if (mConnectCallback == null) {
                    return;
                }
                JSONObject result = new JSONObject();
                try {
                    result.put("code", 1);
                    result.put("msg", msg);
                } catch (JSONException ignore) {
                }
                mConnectCallback.callback(result.toString());
            }
        };
        // The listener is registered before connecting so the first state change already has a
        // receiver.
        mSocketService.setWebSocketListener(mWebSocketListener);
        mSocketService.connectWebsocket(url);
    }

    @AjxMethod("disconnect")
    public void disconnect() {
        // Takes no callback; any disconnect the service reports reaches JS through the listener
        // set by connect, as code -1.
        mSocketService.disconnectWebsocket();
    }

    /**
     * 当 Module 销毁时调用
     */
    @Override
    public void onModuleDestroy() {
        // Only the JS callbacks are cleared; the listener stays registered with the service, and
        // its notify helpers return early from now on.
        mConnectCallback = null;
        mEventCallback = null;
    }

    @AjxMethod("send")
    public void send(String dataType, int alcType, JsFunctionCallback callback) {
        // Overwrites the previous callback, so a still-pending result of an earlier send is
        // reported to this newer callback.
        mEventCallback = callback;
        CynetiaWebSocketCallback wsCallback = new CynetiaWebSocketCallback() {
            @Override
            public void sendMsgFailed(String action, int alcType, String msg) {
                ThreadPoolExecutorUtil.getInstance().executeAjxCallback(() -> notifySendFailed(alcType, msg));
            }

            @Override
            public void sendMsgSuccess(String action, String msg) {
                ThreadPoolExecutorUtil.getInstance().executeAjxCallback(() -> notifySendSuccess(msg));
            }

            private void notifySendSuccess(String msg) {
                if (mEventCallback == null) {
                    return;
                }
                JSONObject result;
                try {
                    // Success always reports errcode 0, while failure reports the alcType the
                    // service passes back, so alcType 5 gives {"errcode":5,"message":msg}. The
                    // callback is inside the try, so a failed put sends nothing.
                    result = new JSONObject().put("errcode", 0).put("message", msg);
                    mEventCallback.callback(result.toString());
                } catch (JSONException ignore) {
                }
            }

            private void notifySendFailed(int alcType, String msg) {
                if (mEventCallback == null) {
                    return;
                }
                JSONObject result;
                try {
                    result = new JSONObject().put("errcode", alcType).put("message", msg);
                    mEventCallback.callback(result.toString());
                } catch (JSONException ignore) {
                }
            }
        };
        // The service takes alcType before dataType, the reverse of the JS method's order.
        mSocketService.sendMsg(alcType, dataType, wsCallback);
    }
}
