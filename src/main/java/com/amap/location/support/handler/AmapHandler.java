package com.amap.location.support.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler on an AmapLooper that hands its messages to an OnHandleMessage (none: runnables only).
 */
public class AmapHandler {
    private final AmapLooper looper;
    private final Handler handler;

    public AmapHandler(AmapLooper looper, final OnHandleMessage callback) {
        this.looper = looper;
        this.handler = new Handler((Looper) looper.getAndroidLooperObject()) {
            @Override
            public void handleMessage(Message msg) {
                if (callback != null) {
                    callback.handleMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
                }
            }
        };
    }

    public AmapLooper getLooper() {
        return looper;
    }

    public boolean post(Runnable r) {
        return handler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public boolean sendMessage(int what) {
        return sendMessageDelayed(what, 0, 0, null, 0);
    }

    public boolean sendMessage(int what, Object obj) {
        return sendMessageDelayed(what, 0, 0, obj, 0);
    }

    public boolean sendMessage(int what, int arg1, int arg2) {
        return sendMessageDelayed(what, arg1, arg2, null, 0);
    }

    public boolean sendMessage(int what, int arg1, int arg2, Object obj) {
        return sendMessageDelayed(what, arg1, arg2, obj, 0);
    }

    public boolean sendMessageDelayed(int what, int arg1, int arg2, Object obj, long delayMillis) {
        return handler.sendMessageDelayed(handler.obtainMessage(what, arg1, arg2, obj), delayMillis);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }
}
