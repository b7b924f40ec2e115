package com.amap.location.support.dispatch;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;

/**
 * A listener with the looper it wants its calls on: messages sent to the wrapper reach
 * handleMessage on that looper.
 */
public class ListenerWrapper<T> {
    private final T listener;
    private final AmapHandler handler;

    public ListenerWrapper(T listener, AmapLooper looper) {
        this.listener = listener;
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, new OnHandleMessage() {
            @Override
            public void handleMessage(int what, int arg1, int arg2, Object obj) {
                ListenerWrapper.this.handleMessage(what, arg1, arg2, obj);
            }
        });
    }

    public T getListener() {
        return listener;
    }

    public void sendMessage(int what, Object obj) {
        handler.sendMessage(what, obj);
    }

    public void handleMessage(int what, int arg1, int arg2, Object obj) {
    }
}
