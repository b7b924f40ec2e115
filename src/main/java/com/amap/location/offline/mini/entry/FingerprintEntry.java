package com.amap.location.offline.mini.entry;

/**
 * One cached cell fingerprint of the mini offline cache (a row of table LCL): the hashed cell key,
 * whether it was the main cell, whether the row is already stored, the fix in degrees times 1e6,
 * its accuracy, the confidence (signal weight), the neighbouring Wi-Fi keys and the time in seconds.
 * The locating side reads the same values as key, bonus, latitude and longitude.
 */
public class FingerprintEntry {
    public final long id;
    public final boolean isMain;
    public boolean found;
    public final int lat;
    public final int lng;
    public final int acc;
    public final int conf;
    public final String nb;
    public final long timestamp;

    public final long key;
    public final int bonus;
    public final int latitude;
    public final int longitude;

    public FingerprintEntry(boolean isMain, boolean found, long id, int lat, int lng, int acc, int conf, String nb,
                            long timestamp) {
        this.isMain = isMain;
        this.found = found;
        this.id = id;
        this.lat = lat;
        this.lng = lng;
        this.acc = acc;
        this.conf = conf;
        this.nb = nb;
        this.timestamp = timestamp;
        this.key = id;
        this.bonus = conf;
        this.latitude = lat;
        this.longitude = lng;
    }
}
