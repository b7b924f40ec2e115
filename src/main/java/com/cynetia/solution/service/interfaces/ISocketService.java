package com.cynetia.solution.service.interfaces;

import com.cynetia.solution.push.interfaces.CynetiaWebSocketCallback;
import com.cynetia.solution.push.interfaces.WebSocketClientListener;

/**
 * The SDK's long-connection service: the connection state goes to the listener, each message's
 * result to its callback.
 */
public interface ISocketService {
    void setWebSocketListener(WebSocketClientListener listener);

    void connectWebsocket(String url);

    void disconnectWebsocket();

    void sendMsg(int alcType, String dataType, CynetiaWebSocketCallback callback);
}
