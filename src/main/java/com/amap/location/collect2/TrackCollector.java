/*
 * Throttles location fixes into track points and encodes each accepted point, together with the
 * latest satellite snapshot, through TrackEncoder into a CollectResult of type 1. onSatellites
 * stores the filtered satellites, the DOP and the satellite count. collect accepts a fix only once
 * both minIntervalMillis and minDistanceMeters have passed since the last accepted fix. It
 * attaches satellites only in low-power mode and only when the snapshot is at most 3 s old. Both
 * methods share unsynchronized fields.
 */
package com.amap.location.collect2;

import com.amap.location.collect.CollectConfig;
import com.amap.location.collect.DebugFlags;
import com.amap.location.collect.encode.TrackEncoder;
import com.amap.location.collect.network.CollectResult;
import com.amap.location.collect.util.LocationValidator;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.log.ALLog;

import java.util.ArrayList;
import java.util.List;

public class TrackCollector {

    private CollectConfig.ModeConfig callback;
    private TrackEncoder trackEncoder;

    /**
     * Static, so a change affects every TrackCollector instance.
     */
    public static long minIntervalMillis = 2000L;

    public static int minDistanceMeters = 5;

    private long lastTrackTime;
    private AmapLocation lastTrackLocation;

    private long lastSatelliteTime;
    private List<AmapSatellite> satellites = new ArrayList<AmapSatellite>();
    /**
     * Starts at Short.MAX_VALUE until the first satellite report arrives.
     */
    private short dopCentis = 32767;
    private byte satelliteCount = 0;

    private AmapLocation placeholderLocation = new AmapLocation("gps", 0, -999);

    public TrackCollector(CollectConfig.ModeConfig callback) {
        this.callback = callback;
        this.trackEncoder = new TrackEncoder();
    }

    public CollectResult collect(AmapLocation location) {
        long now = AmapContext.getPlatformStatus().getElapsedRealtime();

        if (DebugFlags.DEBUG) {
            if (lastTrackLocation != null) {
                ALLog.d("trackcl",
                        "time diff:" + (now - lastTrackTime)
                                + " last track location distance:" + location.distanceTo(lastTrackLocation));
            }
        }

        if (lastTrackLocation != null) {
            // Uses elapsed realtime, which wall-clock changes do not move; with the last point at
            // 10000 ms and now at 11500 ms, the 1500 ms gap is under 2000 and the fix is rejected.
            if (now - lastTrackTime < minIntervalMillis) {
                return null;
            }

            if(location.distanceTo(lastTrackLocation) < minDistanceMeters) {
                return null;
            }
        }

        if (DebugFlags.DEBUG) {
            ALLog.d("trackcl", "采集历史轨迹");
        }

        // The state is updated before encoding, so a fix whose encoding returns null still resets
        // both throttles.
        lastTrackTime = now;
        lastTrackLocation = location;

        // With lastSatelliteTime 5000 and now 8000 the gap is exactly 3000 and still valid, while
        // 8001 is not; clearing empties the stored snapshot until the next onSatellites, but
        // dopCentis and satelliteCount keep their last values.
        boolean gpsValid = callback.isLowPower() && lastSatelliteTime != 0 && (now - lastSatelliteTime) <= 3000;
        if (!gpsValid) {
            satellites.clear();
        }

        LocationValidator.copyTrackLocation(placeholderLocation, dopCentis, satelliteCount, location,
                AmapContext.getPlatformStatus().getCurrentTimeMillis());

        byte[] data = trackEncoder.encode(placeholderLocation, satellites, callback.getMode());
        if (data != null) {
            return new CollectResult(1, data);
        }

        return null;
    }

    public void onSatellites(int count, float dop, List<AmapSatellite> sats) {
        lastSatelliteTime = AmapContext.getPlatformStatus().getElapsedRealtime();

        // Each report replaces the previous snapshot rather than adding to it.
        satellites.clear();

        // only satellites with svid 2..32 are kept
        for (AmapSatellite satellite : sats) {
            if (satellite.getSvid() > 1 && satellite.getSvid() <= 32) {
                satellites.add(satellite);
            }
        }

        // Stored in hundredths: a dop of 1.234 becomes 123.4, which rounds to 123.
        this.dopCentis = (short) Math.round(dop * 100);
        // Counts above 127 are clamped so the byte cast cannot wrap to a negative value.
        this.satelliteCount = (count <= Byte.MAX_VALUE) ? (byte) count : Byte.MAX_VALUE;
    }

}
