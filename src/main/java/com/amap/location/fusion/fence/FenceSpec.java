package com.amap.location.fusion.fence;

import com.amap.location.support.fence.Fence;
import com.amap.location.support.util.GeoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of the specific fence file: a round fence and the locators to run inside it.
 * Line form: {@code fenceType|poiid|lat,lon,radius|locatorId:scene:iod:priority;...}.
 */
public class FenceSpec implements Fence, Comparable<FenceSpec> {
    public int fenceType;
    public String poiid;
    public double lat;
    public double lon;
    public double radius;
    public List<LocatorSpec> locators = new ArrayList<>();
    private double distance;

    public static class LocatorSpec {
        public String locatorId;
        public String scene;
        public int iod;
        public int priority;

        @Override
        public String toString() {
            return locatorId + ":" + scene + ":" + iod + ":" + priority;
        }
    }

    /** The fence of the line, or null when the line is not one. */
    public static FenceSpec parse(String line) {
        try {
            String[] parts = line.trim().split("\\|");
            if (parts.length < 4) {
                return null;
            }
            FenceSpec spec = new FenceSpec();
            spec.fenceType = Integer.parseInt(parts[0]);
            spec.poiid = parts[1];
            String[] circle = parts[2].split(",");
            spec.lat = Double.parseDouble(circle[0]);
            spec.lon = Double.parseDouble(circle[1]);
            spec.radius = Double.parseDouble(circle[2]);
            for (String item : parts[3].split(";")) {
                String[] fields = item.split(":");
                if (fields.length < 4) {
                    continue;
                }
                LocatorSpec locator = new LocatorSpec();
                locator.locatorId = fields[0];
                locator.scene = fields[1];
                locator.iod = Integer.parseInt(fields[2]);
                locator.priority = Integer.parseInt(fields[3]);
                spec.locators.add(locator);
            }
            return spec;
        } catch (Exception e) {
            return null;
        }
    }

    /** Distance from the given point to the fence edge, used to keep the nearest fences. */
    public void updateDistance(double lat, double lon) {
        distance = GeoUtils.distance(lat, lon, this.lat, this.lon) - radius;
    }

    @Override
    public boolean isIn(double lat, double lon) {
        return GeoUtils.distance(lat, lon, this.lat, this.lon) <= radius;
    }

    @Override
    public int compareTo(FenceSpec other) {
        return Double.compare(distance, other.distance);
    }

    @Override
    public String toString() {
        return fenceType + "|" + poiid + "|" + lat + "," + lon + "," + radius + "|" + locators;
    }
}
