package com.hihonor.android.telephony.satellite;

/** Stand-in for the Honor satellite SDK's service state. */
public class HnSatelliteServiceState {
    private final int state;
    private final String operatorName;

    public HnSatelliteServiceState(int state, String operatorName) {
        this.state = state;
        this.operatorName = operatorName;
    }

    public int getState() {
        return state;
    }

    public String getOperatorName() {
        return operatorName;
    }
}
