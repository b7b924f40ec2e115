package com.cynetia.solution.service.impl;

import com.amap.api.services.network.WebSocketManager;
import com.cynetia.solution.push.interfaces.CynetiaWebSocketCallback;
import com.cynetia.solution.push.interfaces.WebSocketClientListener;
import com.cynetia.solution.service.interfaces.ISocketService;
import com.valdevia.global.AMapAppGlobal;

/**
 * The SDK's long-connection service over the push manager (WebSocketManager). The manager keeps
 * its own server address; what connectWebsocket is given is the unique ID the connection is made
 * for (its businessId and the prefix of its message IDs). A connect for another ID closes the
 * earlier connection.
 */
public class SocketServiceImpl implements ISocketService {
    private WebSocketClientListener listener;
    private WebSocketManager manager;

    @Override
    public synchronized void setWebSocketListener(WebSocketClientListener listener) {
        this.listener = listener;
        if (manager != null) {
            manager.listener = listener;
        }
    }

    @Override
    public synchronized void connectWebsocket(String uniqueId) {
        if (manager != null && uniqueId != null && uniqueId.equals(manager.uniqueId) && manager.reconnectHandler != null) {
            manager.listener = listener;
            // handled only while neither connecting nor connected
            manager.reconnectHandler.sendEmptyMessage(1);
            return;
        }
        disconnectWebsocket();
        manager = new WebSocketManager(AMapAppGlobal.getApplication(), uniqueId);
        manager.listener = listener;
    }

    @Override
    public synchronized void disconnectWebsocket() {
        if (manager != null) {
            manager.closeConnection(false);
        }
    }

    @Override
    public synchronized void sendMsg(int alcType, String dataType, CynetiaWebSocketCallback callback) {
        if (manager == null) {
            callback.sendMsgFailed("", -12, "长连接未建立连接");
            return;
        }
        manager.sendMessage(alcType, dataType, callback);
    }
}
