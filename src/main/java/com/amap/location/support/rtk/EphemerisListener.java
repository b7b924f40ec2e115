package com.amap.location.support.rtk;

public interface EphemerisListener {
    /** New ephemeris data of one kind (key). */
    void onChange(String key, String text);
}
