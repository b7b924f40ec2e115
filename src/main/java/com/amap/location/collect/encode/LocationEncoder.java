package com.amap.location.collect.encode;

import com.amap.location.collect2.CellCollector;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes a fingerprint record: the fix, the cells with the network type and operator, the
 * connected access point and the scanned Wi-Fi, big-endian.
 */
public class LocationEncoder {
    private static final byte VERSION = 1;

    public byte[] encode(AmapLocation location, CellCollector.CellResult cellResult, long connectedMac,
                         List<AmapWifi> wifis) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte(VERSION);
            out.writeLong(location.getLocationUtcTime());
            out.writeInt((int) Math.round(location.getLongitude() * 1e7));
            out.writeInt((int) Math.round(location.getLatitude() * 1e7));
            out.writeShort((int) location.getAltitude());
            out.writeShort((int) location.getAccuracy());
            out.writeShort((int) (location.getSpeed() * 10));
            out.writeShort((int) location.getBearing());
            List<AmapCell> cells = cellResult == null ? null : cellResult.cells;
            out.writeByte(cellResult == null ? 0 : cellResult.networkType);
            writeString(out, cellResult == null ? "" : cellResult.operator);
            out.writeByte(cells == null ? 0 : cells.size());
            if (cells != null) {
                for (AmapCell cell : cells) {
                    out.writeByte(cell.main ? 1 : 0);
                    out.writeShort(cell.getMccInt());
                    out.writeShort(cell.getMncInt());
                    out.writeInt(cell.getAreaID());
                    out.writeLong(cell.getCellID());
                    out.writeShort(cell.signalStrength);
                }
            }
            out.writeLong(connectedMac);
            out.writeByte(wifis == null ? 0 : wifis.size());
            if (wifis != null) {
                for (AmapWifi wifi : wifis) {
                    out.writeLong(wifi.mac);
                    out.writeByte(wifi.rssi);
                    writeString(out, wifi.ssid);
                }
            }
            out.flush();
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }

    private static void writeString(DataOutputStream out, String text) throws IOException {
        byte[] encoded = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        out.writeByte(Math.min(encoded.length, 255));
        out.write(encoded, 0, Math.min(encoded.length, 255));
    }
}
