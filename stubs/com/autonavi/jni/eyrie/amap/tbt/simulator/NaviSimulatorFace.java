// Stand-in for the TBT engine's navigation simulator (native library): keeps its observer.
package com.autonavi.jni.eyrie.amap.tbt.simulator;

public class NaviSimulatorFace {
    private static volatile ISimulatorObserver observer;

    public static void setObserver(ISimulatorObserver o) {
        observer = o;
    }

    public static ISimulatorObserver getObserver() {
        return observer;
    }
}
