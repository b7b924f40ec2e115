package com.amap.location.protocol.cache;

import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The last few fixes that the providers reported, newest last.
 */
public class RecentLocationCache {
    private static final int MAX_SIZE = 10;
    private static final RecentLocationCache INSTANCE = new RecentLocationCache();

    private final LinkedList<AmapLocation> locations = new LinkedList<>();

    public static RecentLocationCache getInstance() {
        return INSTANCE;
    }

    public synchronized void onLocationUpdate(AmapLocation location) {
        if (location == null) {
            return;
        }
        locations.addLast(location);
        while (locations.size() > MAX_SIZE) {
            locations.removeFirst();
        }
    }

    public synchronized List<AmapLocation> getLocations() {
        return new ArrayList<>(locations);
    }
}
