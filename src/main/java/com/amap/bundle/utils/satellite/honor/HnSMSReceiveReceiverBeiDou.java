package com.amap.bundle.utils.satellite.honor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Receives BeiDou messages: the Honor SDK fills in and sends the intent built here.
 */
public class HnSMSReceiveReceiverBeiDou extends HnSMSReceiveReceiver {
    public static final String ACTION_SMS_RECEIVED_BEIDOU = "com.autonavi.minimap.action.hn.satellite.sms.receiver.beidou";
    private static final AtomicInteger sRequestCode = new AtomicInteger(77);

    @Override
    protected String action() {
        return ACTION_SMS_RECEIVED_BEIDOU;
    }

    public PendingIntent buildReceiveIntent(Context context) {
        Intent intent = new Intent(ACTION_SMS_RECEIVED_BEIDOU);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, sRequestCode.getAndDecrement(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }
}
