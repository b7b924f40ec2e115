package com.hihonor.android.telephony.satellite;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for the Honor satellite SDK's manager on a satellite-capable phone: both Tiantong and
 * BeiDou (support type 3), one BeiDou SIM in slot 0 that is authorised. Enabling the satellite
 * reports service state 0 (in service) to the registered state callback.
 */
public class HnSatelliteManager {
    private HnSatelliteStateCallback stateCallback;
    private Executor stateExecutor;
    private int slot;
    private int processState;

    public HnSatelliteManager(Context context) {
    }

    public int getSatelliteAuthStateWithSlotId(int slotId) {
        return 0;
    }

    public int getSatelliteSupportType() {
        return 3;
    }

    public void setSatelliteSlot(int slot) {
        this.slot = slot;
    }

    public List<HnAvailableSatSim> getAvailableSatSimCards() {
        return Collections.singletonList(new HnAvailableSatSim(slot, 2, "", "46000"));
    }

    public void notifySatelliteProcessState(int state) {
        processState = state;
    }

    public synchronized int registerForSatelliteModemStateChanged(Executor executor, HnSatelliteStateCallback callback) {
        stateExecutor = executor;
        stateCallback = callback;
        return 0;
    }

    public synchronized void unregisterForSatelliteModemStateChanged(HnSatelliteStateCallback callback) {
        if (stateCallback == callback) {
            stateCallback = null;
        }
    }

    public int registerForSatelliteSysStateChanged(Executor executor, SatelliteSysStateCallback callback) {
        return 0;
    }

    public void unregisterForSatelliteSysStateChanged(SatelliteSysStateCallback callback) {
    }

    public int registerForSatellitePointingUpdates(Executor executor, HnSatellitePointingCallback callback) {
        return 0;
    }

    public void unregisterForSatellitePointingUpdates(HnSatellitePointingCallback callback) {
    }

    public synchronized void requestSatelliteEnabled(boolean enabled, Executor executor, HnSatelliteRequestCallback callback) {
        HnSatelliteStateCallback target = stateCallback;
        if (enabled && target != null) {
            stateExecutor.execute(() -> target.onServiceStateChanged(new HnSatelliteServiceState(0, "China Telecom")));
        }
    }
}
