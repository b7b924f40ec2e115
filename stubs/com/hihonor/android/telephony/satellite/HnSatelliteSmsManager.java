package com.hihonor.android.telephony.satellite;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Honor satellite SDK's message manager: a message given to it counts as sent
 * (its sent intent goes off with RESULT_OK) and is kept in sent; a message from the satellite,
 * given to deliver, goes to the receive intent last requested.
 */
public class HnSatelliteSmsManager {
    /** Each message sent: "destination|latitude,longitude|text" (no position for Tiantong). */
    public static final List<String> sent = new CopyOnWriteArrayList<>();
    private static volatile PendingIntent receiveIntent;
    private static volatile Context deviceContext;

    public HnSatelliteSmsManager(Context context) {
        deviceContext = context.getApplicationContext();
    }

    public int getMsgWaitTime(int slotId) {
        return 0;
    }

    public void requestReceiveSatelliteMsg(int slotId, PendingIntent intent) {
        receiveIntent = intent;
    }

    public void sendTextMessage(String destination, String smsc, String text, PendingIntent sentIntent,
                                PendingIntent deliveryIntent) {
        sent.add(destination + "||" + text);
        reportSent(sentIntent);
    }

    public void sendTextMessage(List<String> destinations, int mode, double latitude, double longitude,
                                String text, PendingIntent sentIntent) {
        for (String destination : destinations) {
            sent.add(String.format(Locale.ROOT, "%s|%.6f,%.6f|%s", destination, latitude, longitude, text));
        }
        reportSent(sentIntent);
    }

    private static void reportSent(PendingIntent sentIntent) {
        if (sentIntent == null) {
            return;
        }
        try {
            sentIntent.send(deviceContext, Activity.RESULT_OK, null);
        } catch (PendingIntent.CanceledException ignored) {
        }
    }

    /** A BeiDou message arriving from the satellite. */
    public static void deliver(String text, String from) {
        PendingIntent intent = receiveIntent;
        if (intent == null) {
            return;
        }
        Intent extras = new Intent();
        extras.putExtra("satellite_msg", text);
        extras.putExtra("satellite_address", from);
        try {
            intent.send(deviceContext, 0, extras);
        } catch (PendingIntent.CanceledException ignored) {
        }
    }
}
