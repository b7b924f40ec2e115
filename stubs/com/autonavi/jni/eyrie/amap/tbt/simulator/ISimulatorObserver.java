// Stand-in for the TBT engine's simulator observer (native library).
package com.autonavi.jni.eyrie.amap.tbt.simulator;

public interface ISimulatorObserver {
    void onSimulatorRunning(SimulatorLocGnss location);

    void onSimulatorError(int errorCode);
}
