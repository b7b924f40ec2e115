package com.amap.api.services.network;

import com.amap.location.support.log.ALLog;

import unnamed.ReplayManager;

/** Ends the replay mode of the location service when a replay ends or fails. */
public final class ReplayCallback implements ReplayManager.ReplayCallback {
    @Override
    public void onStart() {
        ALLog.i("loccore", "replay start");
    }

    @Override
    public void onFinish() {
        ALLog.i("loccore", "replay finish");
        LocationServiceImpl.getInstance().replayRunning = false;
    }

    @Override
    public void onError(String error) {
        ALLog.w("loccore", "replay error:" + error);
        LocationServiceImpl.getInstance().replayRunning = false;
    }
}
