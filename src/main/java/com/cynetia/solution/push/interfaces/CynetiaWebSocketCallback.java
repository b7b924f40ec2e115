package com.cynetia.solution.push.interfaces;

/**
 * The result of one message sent over the push long connection.
 */
public interface CynetiaWebSocketCallback {
    void sendMsgFailed(String messageId, int errorCode, String msg);

    void sendMsgSuccess(String messageId, String msg);
}
