/*
 * Keeps a WebSocket connection to a signed server URL alive and carries JSON messages over it.
 * connect builds the query, signs it and starts the socket. On open the client uploads an xinfo
 * message (bizType 101), and it counts as connected only once the server acks that upload with
 * status 200. Incoming frames are dispatched by msgType to the ack, business-ack and push
 * handlers, which report to the registered listeners. Retries, the xinfo timeout and disconnects
 * run as numbered messages on one handler thread, which shares the volatile flags with the socket
 * callbacks.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.services.network.ExceptionReporter;
import com.amap.api.services.network.ParamUtils;
import com.amap.api.services.network.SdkInfo;
import com.amap.api.services.network.SignUtils;
import com.amap.api.services.network.WebSocketOptions;
import com.amap.api.services.network.ApiKeyReader;
import com.amap.api.services.network.HiddenStrings;
import com.amap.websocket.client.MessageInfo;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

public final class AmapWebSocketClient {
    /**
     * Application context set in the constructor; used for the key lookup, signing, device ids and
     * the network receiver.
     */
    public Context context = null;
    /**
     * Message codes it handles: 1 reconnect, 2 xinfo ack timeout, 3 send failure report, 4
     * disconnect.
     */
    public MessageHandler handler = null; // action queue
    /**
     * Created by the first connect and reused afterwards through reconnect; no code in this class
     * sets it back to null.
     */
    public WebSocketClient webSocketClient = null;
    public volatile boolean serverAcked = false; // xinfo acked by server
    public volatile boolean connected = false; // socket open
    public volatile boolean connecting = false;
    /**
     * Reset to 1000 on a 200 xinfo ack and on a manual connect. Successive closes wait 1, 2, 4, 8,
     * 16 and 32 s, then 60 s each time after that.
     */
    public long reconnectDelay = 1000L; // reconnect delay, doubled up to 60s

    /**
     * Copied from config.uniqueId; when non-empty it prefixes every generated messageId as
     * id#uuid.
     */
    public String str_clientid = null;
    /**
     * Supplies spcode and div for the connect URL; when null, fixed defaults are sent instead.
     */
    public SdkInfo clientConfig = null;
    public WebSocketOptions mconfig = null;

    /**
     * How long the xinfo upload waits for its server ack before message 2 closes the socket.
     */
    public final long xinfoIntervalMs;
    public long sendTimeout = 10000L; // a sent message waits this long for its business ack
    public volatile boolean cfgprop_autoReconnect = true; // reconnect if connection lost
    public volatile boolean sendIdle = true; // no business message waiting for its ack
    /**
     * When null, no callbacks are made; every event handler checks it before iterating.
     */
    public ArrayList<ConnectionListener> listeners = null;
    /**
     * Non-null only while registered; guarded by the client's monitor in both registerNetReceiver
     * and doDisconnect.
     */
    public BroadcastReceiver networkReceiver = null;

    /**
     * Joins the map into a URL-encoded query string: null values become empty, and pairs are
     * separated by '&'. Pair order follows HashMap iteration and is therefore unspecified. For
     * example, {key="a b"} gives key=a+b. Returns null if encoding throws.
     */
    public static String onSockMessage(HashMap<String, String> map) {
        try {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                if (query.length() > 0) {
                    query.append("&");
                }
                query.append(URLEncoder.encode(key));
                query.append("=");
                query.append(URLEncoder.encode(value));
            }
            return query.toString();
        } catch (Throwable e) {
            ExceptionReporter.report("getEncodeQueryString exception！", "AMapWebSocketClient", e, "getEncodeQueryString");
        }
        return null;
    }

    /**
     * Builds the socket on the first call. Later calls only reconnect an existing socket that is
     * neither connecting nor connected. Both paths re-enable automatic reconnect, and the
     * reconnect path also resets the backoff to one second. Every failure, including a bad URI, is
     * reported and swallowed.
     */
    public final void connect() {
        try {
            if (this.webSocketClient == null) {
                StringBuilder cUrl = new StringBuilder();
                String baseUrl = this.mconfig.url;
                cUrl.append(!TextUtils.isEmpty(baseUrl) ? this.mconfig.url : baseUrl);
                // Adds a '?' only when the base url does not already end in one, so the query
                // always follows a single '?'.
                char endChar = cUrl.charAt(cUrl.length() - 1);
                if (!"?".equals(String.valueOf(endChar))) {
                    cUrl.append("?");
                }
                HashMap<String, String> connectParams = new HashMap<>();
                String apiKey = this.mconfig.key;
                // Falls back to the key read through the app context when the options give none.
                if (TextUtils.isEmpty(apiKey)) {
                    apiKey = ApiKeyReader.read(this.context);
                }
                connectParams.put("key", apiKey);
                // spcode and div identify the SDK to the server.
                if (this.clientConfig != null) {
                    connectParams.put("spcode", this.clientConfig.name);
                    connectParams.put("div", this.clientConfig.version);
                } else {
                    connectParams.put("spcode", "androidWSC");
                    connectParams.put("div", "1.0.0");
                }
                // mconfig.pingInterval is also the connection-lost timeout, which Java-WebSocket takes in
                // seconds. The server is told 3 more, so 30 sends keepAlive "33".
                connectParams.put("keepAlive", String.valueOf(this.mconfig.pingInterval + 3));
                // The device id falls back from the adiu to the platform device id and then to a
                // fresh random UUID, so a non-empty value is sent.
                String str_deviceId = "";
                if (TextUtils.isEmpty(str_deviceId)) {
                    str_deviceId = AdiuProvider.getAdiu(this.context);
                    if (TextUtils.isEmpty(str_deviceId)) {
                        str_deviceId = AdiuProvider.getDeviceId(this.context);
                        if (TextUtils.isEmpty(str_deviceId)) {
                            str_deviceId = UUID.randomUUID().toString();
                        }
                    }
                }
                connectParams.put("deviceid", str_deviceId);
                connectParams.put("system", Build.VERSION.RELEASE);
                connectParams.put("platform", "android");
                if (!TextUtils.isEmpty(this.mconfig.uniqueId)) {
                    connectParams.put("businessId", this.mconfig.uniqueId);
                }
                // The signature covers only the parameters added so far. ts and scode are put in
                // after formatting, so any parameter added after this line would be sent but not
                // signed.
                String paramsString = ParamUtils.format(connectParams);
                String checkTime = SignUtils.getTimestamp();
                String sign = SignUtils.getScode(this.context, checkTime, paramsString);
                connectParams.put("ts", checkTime);
                connectParams.put("scode", sign);

                // The map, now including ts and scode, is encoded onto the URL after the '?'.
                cUrl.append(onSockMessage(connectParams));
                String url = cUrl.toString();
                HashMap<String, String> header = new HashMap<>();
                header.put("Accept-Encoding", "gzip, deflate");
                // These callbacks run on the socket library's threads rather than the handler
                // thread, and they share the volatile flags with it.
                this.webSocketClient = new WebSocketClient(new URI(url), header) {
                    @Override
                    public final void onMessage(String message) {
                        AmapWebSocketClient client = AmapWebSocketClient.this;
                        try {
                            JSONObject jsonObj = new JSONObject(message);
                            // Frames lacking bizType or msgType, or carrying any msgType other
                            // than 3, 4 or 5, are ignored; unparsable JSON is reported and
                            // dropped.
                            if (jsonObj.has("bizType") && jsonObj.has("msgType")) {
                                jsonObj.optInt("bizType", -1);
                                int msgType = jsonObj.optInt("msgType", -1);
                                jsonObj.optInt("statusCode", -1);
                                // 4 is a server ack, 5 a business ack and 3 a message pushed by
                                // the server.
                                if (msgType == 4) {
                                    client.processServerAckMsg(jsonObj);
                                }
                                if (msgType == 5) {
                                    client.processBusinessServerAckMsg(jsonObj);
                                }
                                if (msgType == 3) {
                                    client.processReceiveServerMsg(jsonObj);
                                }
                            }
                        } catch (Throwable e) {
                            ExceptionReporter.report("processWebSocketMsg", "AMapWebSocketClient", e, "processWebSocketMsg");
                        }
                    }

                    @Override
                    public final void onOpen(ServerHandshake handshake) {
                        try {
                            connected = true;
                            connecting = false;
                            if (handler != null) {
                                // Cancels a pending retry so a queued reconnect does not fire
                                // against the socket that just opened.
                                handler.removeMessages(1);
                            }
                            // Called on every open; the null check inside registers the receiver
                            // only once.
                            registerNetReceiver(AmapWebSocketClient.this);
                            // serverAcked is cleared on every close and error, so each new
                            // connection uploads xinfo again.
                            if (!serverAcked) {
                                eventOp0(AmapWebSocketClient.this);
                            }
                        } catch (Throwable e) {
                            ExceptionReporter.report("onOpen exception", "WebSocketClientCallBack", e, "onOpen");
                        }
                    }

                    @Override
                    public final void onClose(int code, String reason, boolean remote) {
                        try {
                            connected = false;
                            connecting = false;
                            // All flags return to idle so that a later connect or reconnect passes
                            // its checks.
                            serverAcked = false;
                            sendIdle = true;
                            if (handler != null) {
                                // Drops the pending xinfo timeout so that it cannot fire against a
                                // later connection.
                                handler.removeMessages(2);
                            }
                            if (listeners != null) {
                                for (ConnectionListener listener : listeners) {
                                    listener.onDisConnected(code, reason, remote);
                                }
                            }

                            // close codes 4100-4999 are not retried
                            if ((code < 4100 || code > 4999) && cfgprop_autoReconnect) {
                                if (handler != null) {
                                    handler.sendEmptyMessageDelayed(1, reconnectDelay);
                                    // The retry uses the delay from before doubling: the first
                                    // retry waits 1000 ms and the stored value becomes 2000.
                                    if (reconnectDelay < 60000L) {
                                        reconnectDelay = Math.min(60000L, reconnectDelay * 2L);
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            ExceptionReporter.report("onClose exception", "WebSocketClientCallBack", e, "onClose");
                        }
                    }

                    @Override
                    public final void onError(Exception exception) {
                        ExceptionReporter.report("websocket onError!!", "", exception, "");
                        try {
                            // Resets the same flags as onClose, but schedules no retry and leaves
                            // pending handler messages in place.
                            connected = false;
                            connecting = false;
                            serverAcked = false;
                            sendIdle = true;
                            if (listeners != null) {
                                for (ConnectionListener listener : listeners) {
                                    listener.onError(exception);
                                }
                            }
                        } catch (Throwable e) {
                            ExceptionReporter.report("onError exception", "WebSocketClientCallBack", e, "onError");
                        }
                    }
                };
                this.webSocketClient.setConnectionLostTimeout(this.mconfig.pingInterval);
                this.webSocketClient.setTcpNoDelay(true);
                this.webSocketClient.connect();
                this.connecting = true;
                this.cfgprop_autoReconnect = true;
            }
            // After the first creation connecting is already true, so this branch runs only on
            // later calls while the socket is idle.
            if (this.webSocketClient != null && !this.connecting && !this.connected) {
                this.webSocketClient.reconnect();
                this.connecting = true;
                this.cfgprop_autoReconnect = true;
                this.reconnectDelay = 1000L;
            }
        } catch (Throwable e) {
            ExceptionReporter.report("connect exception", "AMapWebSocketClient", e, "connect");
        }
    }

    /**
     * Copies the fields listeners see. A missing bizType gives -1, and a missing rpcId, messageId
     * or content gives an empty string.
     */
    public static MessageInfo parseMessageInfo(JSONObject json) {
        MessageInfo info = new MessageInfo();
        int bizType = json.optInt("bizType", -1);
        String rpcId = json.optString("rpcId", "");
        String messageId = json.optString("messageId", "");
        String content = json.optString("content");
        info.bizType = bizType;
        info.messageId = messageId;
        info.rpcId = rpcId;
        info.content = content;
        return info;
    }

    /**
     * Handles msgType 4 acks. bizType 101 decides whether the connection is accepted; for other
     * bizTypes only a failure status is acted on.
     */
    public final void processServerAckMsg(JSONObject json) {
        try {
            int bizType = json.optInt("bizType", -1);
            json.optInt("msgType", -1);
            int statusCode = json.optInt("statusCode", -1);
            json.optString("messageId", "");
            json.optString("content", "");
            if (bizType == 101) { // ack of the xinfo upload
                if (handler != null) {
                    handler.removeMessages(2);
                }
                // A rejected upload closes with code 4000, which onClose treats as retryable.
                if (statusCode != 200) {
                    try {
                        if (webSocketClient != null && connected) {
                            webSocketClient.close(4000, "upload xinfo failed.");
                        }
                    } catch (Throwable e) {
                        ExceptionReporter.report("innerDisConnect exception! ", "AMapWebSocketClient", e, "innerDisConnect");
                    }
                } else {
                    // Only here does the connection count as established: the backoff resets and
                    // listeners get onConnected.
                    serverAcked = true;
                    reconnectDelay = 1000L;
                    if (listeners != null) {
                        for (ConnectionListener listener : listeners) {
                            listener.onConnected();
                        }
                    }
                }
            } else if (statusCode != 200) {
                if (listeners != null) {
                    MessageInfo messageInfo = parseMessageInfo(json);
                    for (ConnectionListener listener : listeners) {
                        listener.onSendMsgFail(0, messageInfo);
                    }
                }
                sendIdle = true;
                if (handler != null) {
                    handler.removeMessages(3);
                }
            }
        } catch (Throwable e) {
            ExceptionReporter.report("processServerAckMsg", "AMapWebSocketClient", e, "processServerAckMsg");
        }
    }

    /**
     * Handles server pushes: listeners get the message, then the server gets an ack. Pushes
     * without an rpcId are dropped without an ack.
     */
    public final void processReceiveServerMsg(JSONObject json) {
        try {
            int bizType = json.optInt("bizType", -1);
            json.optInt("msgType", -1);
            json.optString("content", null);
            String rpcId = json.optString("rpcId", "");
            if (!TextUtils.isEmpty(rpcId)) { // must not be empty
                // Listeners run before the ack is built; if one throws, the outer catch reports it
                // and no ack is sent.
                if (listeners != null) {
                    MessageInfo messageInfo = parseMessageInfo(json);
                    for (ConnectionListener listener : listeners) {
                        listener.onReceiveMsg(messageInfo);
                    }
                }
                // acknowledge receipt to the server
                try {
                    // The ack echoes bizType and rpcId with msgType 2 and status 200. Its
                    // messageId is new: client id abc gives abc#<uuid>.
                    JSONObject ack = new JSONObject();
                    ack.put("bizType", bizType);
                    ack.put("msgType", 2);
                    ack.put("rpcId", rpcId);
                    String messageId = UUID.randomUUID().toString();
                    ack.put("messageId", !TextUtils.isEmpty(str_clientid) ? (str_clientid + "#" + messageId) : messageId);
                    ack.put("content", "");
                    ack.put("statusCode", 200);
                    webSocketClient.send(ack.toString());
                } catch (Throwable e) {
                    ExceptionReporter.report("ackReceiveMsg exception! ", "AMapWebSocketClient", e, "ackReceiveMsg");
                }
            }
        } catch (Throwable e) {
            ExceptionReporter.report("processReceiveServerMsg", "AMapWebSocketClient", e, "processReceiveServerMsg");
        }
    }

    /**
     * Uploads xinfo as bizType 101, msgType 1 under a new messageId, prefixed with the client id
     * and '#' when one is set, then arms timeout message 2. Without a context, nothing is sent and
     * no timeout is armed.
     */
    public static void eventOp0(AmapWebSocketClient client) {
        if (client.context == null) {
            ExceptionReporter.report("uploadXINFO contex is null", null, null, null);
            return;
        }
        try {
            String messageId = UUID.randomUUID().toString();
            if (!TextUtils.isEmpty(client.str_clientid)) {
                messageId = client.str_clientid + "#" + messageId;
            }
            String content = SignUtils.getXInfo(client.context);
            try {
                JSONObject xinfoMessage = new JSONObject();
                xinfoMessage.put("bizType", 101);
                xinfoMessage.put("msgType", 1);
                xinfoMessage.put("messageId", messageId);
                xinfoMessage.put("content", content);
                xinfoMessage.toString();
                client.webSocketClient.send(xinfoMessage.toString());
            } catch (Throwable e) {
                ExceptionReporter.report("sendMsg2Server exception！", "AMapWebSocketClient", e, "sendMsg2Server");
            }
            // message 2 closes the connection unless the server acks in time
            if (client.handler != null) {
                // Armed even if the send threw; processServerAckMsg removes it when the bizType
                // 101 ack arrives.
                client.handler.sendEmptyMessageDelayed(2, client.xinfoIntervalMs);
            }
        } catch (Throwable e) {
            ExceptionReporter.report("uploadXINFO exception！", "AMapWebSocketClient", e, "uploadXINFO");
        }
    }

    /**
     * Returns true only when the permission check passes and an active network reports connected.
     * A missing permission, manager or network, or any exception, gives false.
     */
    public static boolean isNetConnected(AmapWebSocketClient client) {
        Context context = client.context;
        try {
            NetworkInfo networkInfo = null;
            // This string passes through HiddenStrings.read before it is used as the permission name.
            String permission = HiddenStrings.read("AYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19ORVRXT1JLX1NUQVRF");
            if (AdiuProvider.checkPermission(context, permission)) {
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService("connectivity");
                if (connManager != null) {
                    networkInfo = connManager.getActiveNetworkInfo();
                }
            }
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        } catch (Throwable e) {
            ExceptionReporter.report("isNetConnected exception! ", "AMapWebSocketClient", e, "isNetConnected");
        }
        return false;
    }

    /**
     * Starts the handler thread and binds the handler to its looper before storing the options;
     * HandlerThread.getLooper blocks until that looper is ready.
     */
    public AmapWebSocketClient(Context context, WebSocketOptions config) {
        if (context == null) {
            ExceptionReporter.report("context is null!!", null, null, null);
        }
        this.context = context.getApplicationContext();
        ActionThread actionThread = new ActionThread();
        actionThread.start();
        handler = new MessageHandler(actionThread.getLooper());
        this.mconfig = config;
        this.clientConfig = config.sdkInfo;
        // uniqueId serves both as the businessId query parameter and as the messageId prefix.
        this.str_clientid = config.uniqueId;
        // Given in seconds, kept in milliseconds: 10 gives 10000 ms.
        this.xinfoIntervalMs = config.xinfoTimeout * 1000L;
    }

    /**
     * Registers at most one connectivity receiver per client. It synchronizes on the client, like
     * the unregister step in doDisconnect, so registering and unregistering cannot interleave.
     */
    public static void registerNetReceiver(AmapWebSocketClient client) { // registNetStatusListener
        synchronized (client) {
            try {
                if (client.networkReceiver == null) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    NetworkChangeReceiver netReceiver = (NetworkChangeReceiver) (client.networkReceiver = new NetworkChangeReceiver(client));
                    client.context.registerReceiver(netReceiver, intentFilter);
                }
            } catch (Throwable e) {
                ExceptionReporter.report("registNetStatusListener exception! ", "AMapWebSocketClient", e, "registNetStatusListener");
            }
        }
    }

    /**
     * Takes the close code from arg1 and the reason from obj, defaulting to 1000 and an empty
     * reason when there is no message. Clearing autoReconnect first stops the onClose that close
     * triggers from scheduling a retry.
     */
    public static void doDisconnect(AmapWebSocketClient client, Message message) {
        try {
            client.cfgprop_autoReconnect = false;
            int code = 1000;
            String reason = "";
            if (message != null) {
                code = message.arg1;
                if (message.obj != null) {
                    reason = (String) message.obj;
                }
            }
            if (client.webSocketClient != null) {
                if (client.connected) {
                    client.webSocketClient.close(code, reason);
                } else if (client.listeners != null) {
                    for (ConnectionListener listener : client.listeners) {
                        listener.onDisConnected(code, reason, false);
                    }
                }
            }
            // The receiver is unregistered even when no socket was ever created.
            synchronized (client) {
                if (client.networkReceiver != null) {
                    client.context.unregisterReceiver(client.networkReceiver);
                    client.networkReceiver = null;
                }
            }
        } catch (Throwable e) {
            ExceptionReporter.report("doDisconnect exception！", "AMapWebSocketClient", e, "doDisconnect");
        }
    }

    /**
     * HandlerThread whose run and onLooperPrepared catch any Throwable instead of letting it
     * propagate.
     */
    public final class ActionThread extends HandlerThread {
        public ActionThread() {
            super("aMapWebSocketClientAction");
        }

        @Override
        public final void run() {
            try {
                super.run();
            } catch (Throwable e) {
                // Ignored
            }
        }

        @Override
        public final void onLooperPrepared() {
            try {
                super.onLooperPrepared();
            } catch (Throwable e) {
                // Ignored
            }
        }
    }

    /**
     * Runs the queued actions one at a time on the ActionThread. An exception in any case is
     * reported and does not reach the looper.
     */
    public final class MessageHandler extends Handler {
        @Override
        public final void handleMessage(Message message) {
            try {
                switch (message.what) {
                    case 1:
                        // reConnect
                        try {
                            if (webSocketClient != null) {
                                // Skipped while a connect is in progress, while the socket is
                                // open, or after doDisconnect has cleared autoReconnect.
                                if (!connecting && !connected && cfgprop_autoReconnect) {
                                    webSocketClient.reconnect();
                                    connecting = true;
                                }
                            } else {
                                // Without a socket, a full connect builds and signs a new one.
                                AmapWebSocketClient.this.connect();
                            }
                        } catch (Throwable e) {
                            ExceptionReporter.report("reConnect exception", "AMapWebSocketClient", e, "reConnect");
                        }
                        return;
                    case 2:
                        // the xinfo upload was not acked in time
                        try {
                            // The same 4000 close as a rejected ack; it acts only while connected.
                            if (webSocketClient != null && connected) {
                                webSocketClient.close(4000, "upload xinfo failed.");
                            }
                        } catch (Throwable e) {
                            ExceptionReporter.report("innerDisConnect exception! ", "AMapWebSocketClient", e, "innerDisConnect");
                        }
                        return;
                    case 3:
                        // Failure code 2 means no business ack removed this message in time. Codes
                        // 0 and 1 come from rejected server and business acks.
                        MessageInfo messageInfo = (MessageInfo) message.obj;
                        if (listeners != null) {
                            for (ConnectionListener listener : listeners) {
                                listener.onSendMsgFail(2, messageInfo);
                            }
                        }
                        return;
                    case 4:
                        AmapWebSocketClient.doDisconnect(AmapWebSocketClient.this, message);
                        return;
                    default:
                        return;
                }
            } catch (Throwable e) {
                ExceptionReporter.report("handleMessage", "AMapWebSocketClient", e, "handleMessage");
            }
        }

        public MessageHandler(Looper looper) {
            super(looper);
        }
    }

    /**
     * Any business ack clears the pending send: the sender is marked idle and message 3 is
     * cancelled before the status is checked. Status 200 reports onSendMsgSuccess; anything else
     * reports onSendMsgFail with code 1.
     */
    public final void processBusinessServerAckMsg(JSONObject json) {
        try {
            json.optInt("bizType", -1);
            json.optInt("msgType", -1);
            int statusCode = json.optInt("statusCode", -1);
            json.optString("messageId", "");
            sendIdle = true;
            if (handler != null) {
                handler.removeMessages(3);
            }
            if (statusCode != 200) {
                sendIdle = true;
                if (handler != null) {
                    handler.removeMessages(3);
                }
                if (listeners != null) {
                    MessageInfo messageInfo = parseMessageInfo(json);
                    for (ConnectionListener listener : listeners) {
                        listener.onSendMsgFail(1, messageInfo);
                    }
                }
            } else if (listeners != null) {
                MessageInfo messageInfo = parseMessageInfo(json);
                for (ConnectionListener listener : listeners) {
                    listener.onSendMsgSuccess(messageInfo);
                }
            }
        } catch (Throwable e) {
            ExceptionReporter.report("processBusinessServerAckMsg", "AMapWebSocketClient", e, "processBusinessServerAckMsg");
        }
    }
}
