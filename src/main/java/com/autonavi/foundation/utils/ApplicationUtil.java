package com.autonavi.foundation.utils;

import com.autonavi.server.aos.serverkey;

/**
 * App-wide values: the device id (yy eid) that the key store hands out.
 */
public class ApplicationUtil {
    public static String getYyEid() {
        return serverkey.getYYEid();
    }
}
