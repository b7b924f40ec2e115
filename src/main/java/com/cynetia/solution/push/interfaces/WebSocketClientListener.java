package com.cynetia.solution.push.interfaces;

/**
 * The state of the push long connection and the receipts of position uploads.
 */
public interface WebSocketClientListener {
    void onConnected(String msg);

    void onDisConnected(String msg);

    void onReceiveUploadPositionReceipt(int errorCode, String errorMessage, String detail);
}
