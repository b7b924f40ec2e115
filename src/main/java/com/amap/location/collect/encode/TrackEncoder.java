package com.amap.location.collect.encode;

import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Writes a track record: the collection mode, the fix and the ids of the satellites in view,
 * big-endian.
 */
public class TrackEncoder {
    private static final byte VERSION = 1;

    public byte[] encode(AmapLocation location, List<AmapSatellite> satellites, byte mode) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte(VERSION);
            out.writeByte(mode);
            out.writeLong(location.getLocationUtcTime());
            out.writeInt((int) Math.round(location.getLongitude() * 1e7));
            out.writeInt((int) Math.round(location.getLatitude() * 1e7));
            out.writeShort((int) location.getAltitude());
            out.writeShort((int) location.getAccuracy());
            out.writeShort((int) (location.getSpeed() * 10));
            out.writeShort((int) location.getBearing());
            out.writeByte(satellites == null ? 0 : satellites.size());
            if (satellites != null) {
                for (AmapSatellite satellite : satellites) {
                    out.writeShort(satellite.getSvid());
                }
            }
            out.flush();
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }
}
