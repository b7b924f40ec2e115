package com.amap.api.services.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.location.support.log.ALLog;
import com.huawei.hicarsdk.connect.ConnectionMonitor;
import com.valdevia.global.AMapAppGlobal;

/**
 * Getting out of the car, as the engine reports it (1 to 0): while working, the car link (HiCar)
 * is watched and each check (message 1) tells the engine whether the phone is still linked.
 */
public final class OnOffCarController {
    public volatile boolean inited;
    public volatile boolean working;
    public final Handler handler;
    public final ConnectionMonitor connectionMonitor;

    public OnOffCarController(Looper looper) {
        connectionMonitor = new ConnectionMonitor(AMapAppGlobal.getApplication());
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && working) {
                    ALLog.i("on_off_car", "car link:" + connectionMonitor.isConnected());
                }
            }
        };
        inited = true;
    }

    public void stop() {
        if (working) {
            working = false;
            handler.removeMessages(1);
            connectionMonitor.stop();
        }
    }
}
