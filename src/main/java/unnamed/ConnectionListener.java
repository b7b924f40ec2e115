package unnamed;

import com.amap.websocket.client.MessageInfo;

/**
 * Events of AmapWebSocketClient's connection: connected (xinfo acked), closed, failed, a pushed
 * message, and the outcome of a sent one.
 */
public interface ConnectionListener {
    void onConnected();

    void onDisConnected(int code, String reason, boolean remote);

    void onError(Exception exception);

    void onReceiveMsg(MessageInfo info);

    void onSendMsgFail(int errorCode, MessageInfo info);

    void onSendMsgSuccess(MessageInfo info);
}
