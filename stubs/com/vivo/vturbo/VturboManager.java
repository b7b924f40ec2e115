package com.vivo.vturbo;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.valdevia.global.AMapAppGlobal;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for vivo's VTurbo satellite SDK on a phone whose slot 2 SIM can use BeiDou: a message
 * given to it counts as sent (its intent goes off with result 0, vivo's success) and is kept in
 * sent; a message from the satellite, given to deliver, goes to the receive intent last requested.
 */
public class VturboManager {
    private static final VturboManager INSTANCE = new VturboManager();
    /** Each message sent: "destination|longitude,latitude|text". */
    public static final List<String> sent = new CopyOnWriteArrayList<>();
    private volatile PendingIntent receiveIntent;

    public static VturboManager getInstance() {
        return INSTANCE;
    }

    public int checkVTurboNetworkAuthenticated(int type) {
        return 0;
    }

    public Bundle getVTurboSatelliteAvailability(int slot) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("satellite_supported", slot == 2);
        bundle.putBoolean("satellite_available", slot == 2);
        bundle.putInt("current_satellite_slot", 2);
        return bundle;
    }

    public void receiveVturboBeidouMessage(String[] numbers, PendingIntent intent) {
        receiveIntent = intent;
    }

    public void sendVturboBeidouMessage(String[] destinations, String text, double longitude, double latitude,
                                        PendingIntent sentIntent) {
        for (String destination : destinations) {
            sent.add(String.format(Locale.ROOT, "%s|%.6f,%.6f|%s", destination, longitude, latitude, text));
        }
        send(sentIntent, 0, null);
    }

    /** A BeiDou message arriving from the satellite. */
    public static void deliver(String text, boolean remaining) {
        Intent extras = new Intent();
        extras.putExtra("beidou_receive_msg", text);
        extras.putExtra("beidou_receive_msg_isRemain", remaining);
        send(INSTANCE.receiveIntent, 0, extras);
    }

    private static void send(PendingIntent intent, int code, Intent extras) {
        if (intent == null) {
            return;
        }
        try {
            intent.send(AMapAppGlobal.getApplication(), code, extras);
        } catch (PendingIntent.CanceledException ignored) {
        }
    }
}
