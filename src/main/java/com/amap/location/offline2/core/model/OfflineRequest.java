package com.amap.location.offline2.core.model;

import com.amap.location.support.bean.location.AmapLocationNetwork;

/**
 * The main cell of one offline locating request: its key, whether the key names a cell, how long
 * (s) the device has been on it, its id, area and type, and the fix the offline engine gave it.
 */
public class OfflineRequest {
    public String key;
    public boolean valid;
    public int cellAge;
    public long cellId;
    public long lac;
    public int cellType;
    public AmapLocationNetwork cellResult;

    @Override
    public String toString() {
        return "{key:" + key + ",valid:" + valid + ",age:" + cellAge + ",type:" + cellType + ",cell:"
                + (cellResult == null ? "null" : cellResult.getLongitude() + "," + cellResult.getLatitude()) + "}";
    }
}
