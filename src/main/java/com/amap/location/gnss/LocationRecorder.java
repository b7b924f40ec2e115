package com.amap.location.gnss;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * While started, keeps the recent GNSS fixes, network fixes and events of the GNSS provider for
 * its algorithms: 60 of each in normal mode, 20 in fast mode.
 */
public class LocationRecorder {
    private final LinkedList<AmapLocation> gnss = new LinkedList<>();
    private final LinkedList<AmapLocationNetwork> network = new LinkedList<>();
    private final LinkedList<String> events = new LinkedList<>();
    private boolean softRtk;
    private boolean recording;
    private int capacity = 60;

    public void init(boolean softRtk) {
        this.softRtk = softRtk;
    }

    public boolean isSoftRtk() {
        return softRtk;
    }

    public synchronized void start() {
        recording = true;
    }

    public synchronized void stop() {
        recording = false;
    }

    public synchronized void release() {
        recording = false;
        gnss.clear();
        network.clear();
        events.clear();
    }

    public synchronized void setFastMode(boolean isFast) {
        capacity = isFast ? 20 : 60;
        trim();
    }

    public synchronized void record(AmapLocation location) {
        if (recording && location != null) {
            gnss.addLast(location);
            trim();
        }
    }

    public synchronized void recordNetwork(AmapLocationNetwork location) {
        if (recording && location != null) {
            network.addLast(location);
            trim();
        }
    }

    public synchronized void recordString(String event) {
        if (recording && event != null) {
            events.addLast(AmapContext.getPlatformStatus().getElapsedRealtime() + ":" + event);
            trim();
        }
    }

    public synchronized List<AmapLocation> getGnssLocations() {
        return new ArrayList<>(gnss);
    }

    public synchronized AmapLocationNetwork getLastNetwork() {
        return network.isEmpty() ? null : network.getLast();
    }

    private void trim() {
        while (gnss.size() > capacity) {
            gnss.removeFirst();
        }
        while (network.size() > capacity) {
            network.removeFirst();
        }
        while (events.size() > capacity) {
            events.removeFirst();
        }
    }
}
