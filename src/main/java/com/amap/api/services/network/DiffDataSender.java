/*
 * Runnable that hands one chunk of diff data, with its length and config string, to the native
 * GNSS engine, then bumps a usage counter, plus a second counter when the type is 3;
 * GnssSoftLocator posts it to its worker thread.
 */
package com.amap.api.services.network;

import com.amap.ams.jni.gnss.NativeGnssLocator;
import com.amap.location.support.uptunnel.UpTunnel;

public  final class DiffDataSender implements Runnable {
    
    public final int type;
    public final byte[] data;
    public final int length;
    public final String config;

    public DiffDataSender(int type, byte[] data, int length, String config) {
        this.type = type;
        this.data = data;
        this.length = length;
        this.config = config;
    }

    @Override
    public void run() {
        NativeGnssLocator.sendDiffData(type, data, length, config);
        UpTunnel.addCount(102204);
        if (type == 3) {
            UpTunnel.addCount(102205);
        }
    }
}
