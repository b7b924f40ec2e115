package com.amap.bundle.utils.satellite.honor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.SmsReceiveCallback;

/**
 * Receives the Tiantong satellite messages that the Honor SDK broadcasts, and hands each to the
 * callback given last.
 */
public class HnSMSReceiveReceiver extends BroadcastReceiver {
    public static final String ACTION_SMS_RECEIVED = "com.hihonor.android.telephony.satellite.SMS_RECEIVED";
    public static final String KEY_MESSAGE = "satellite_msg";
    public static final String KEY_ADDRESS = "satellite_address";
    public static final String KEY_REMAIN = "satellite_msg_isRemain";
    public static final String KEY_SLOT = "satellite_slot";
    private final AtomicBoolean mRegistered = new AtomicBoolean(false);
    private volatile SmsReceiveCallback mCallback;

    protected String action() {
        return ACTION_SMS_RECEIVED;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsReceiveCallback callback = mCallback;
        String message = intent.getStringExtra(KEY_MESSAGE);
        if (action().equals(intent.getAction()) && callback != null && !TextUtils.isEmpty(message)) {
            callback.onSmsReceived(new SmsReceiveCallback.SmsReceiveMessage(message,
                    intent.getStringExtra(KEY_ADDRESS), intent.getBooleanExtra(KEY_REMAIN, false)),
                    intent.getIntExtra(KEY_SLOT, 0));
        }
    }

    public void tryRegister(Context context, SmsReceiveCallback callback) {
        mCallback = callback;
        if (mRegistered.compareAndSet(false, true)) {
            IntentFilter filter = new IntentFilter(action());
            if (Build.VERSION.SDK_INT >= 33) {
                // The Honor SDK broadcasts the Tiantong action; the BeiDou one comes only from this
                // app's PendingIntent.
                context.registerReceiver(this, filter, ACTION_SMS_RECEIVED.equals(action())
                        ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
        }
    }

    public void tryUnregister(Context context) {
        mCallback = null;
        if (mRegistered.compareAndSet(true, false)) {
            context.unregisterReceiver(this);
        }
    }
}
