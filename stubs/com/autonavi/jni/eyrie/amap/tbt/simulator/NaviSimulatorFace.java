// Stand-in for the TBT engine's navigation simulator (native library): keeps its observer and,
// once started, drives along the route it was given (lon/lat pairs; the route engine is not in
// this stand-in, so whoever plans the route sets it), one point after the other on the engine's
// own thread, reporting each through the observer.
package com.autonavi.jni.eyrie.amap.tbt.simulator;

public class NaviSimulatorFace {
    private static volatile ISimulatorObserver observer;
    public static volatile double[][] route;
    private static volatile Thread running;

    public static void setObserver(ISimulatorObserver o) {
        observer = o;
    }

    public static ISimulatorObserver getObserver() {
        return observer;
    }

    /** False when there is no route to drive along or a run is on. */
    public static synchronized boolean start(final float speed) {
        final double[][] points = route;
        if (points == null || points.length < 2 || running != null) {
            return false;
        }
        running = new Thread(() -> {
            double course = 0;
            for (int i = 0; i < points.length && running == Thread.currentThread(); i++) {
                if (i + 1 < points.length) {
                    course = (Math.toDegrees(Math.atan2(points[i + 1][0] - points[i][0],
                            points[i + 1][1] - points[i][1])) + 360) % 360;
                }
                SimulatorLocGnss loc = new SimulatorLocGnss();
                loc.date = System.currentTimeMillis();
                loc.index = i;
                loc.count = points.length;
                loc.speed = speed;
                loc.course = course;
                loc.longitude = points[i][0];
                loc.latitude = points[i][1];
                ISimulatorObserver o = observer;
                if (o != null) {
                    o.onSimulatorRunning(loc);
                }
            }
        }, "NaviSimulator");
        running.start();
        return true;
    }

    public static synchronized boolean stop() {
        boolean wasRunning = running != null;
        running = null;
        return wasRunning;
    }
}
