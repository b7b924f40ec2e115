package com.cynetia.navisdk.assembly.business;

import com.amap.AppInterfaces;
import com.amap.location.api.ILocationService;

/** Ties the location service to the map's foreground life: on with the map, off at release. */
public class AssembleLocation {
    private static volatile boolean initialized;

    public static synchronized void init() {
        ILocationService service = AppInterfaces.getLocationService();
        if (initialized || service == null) {
            return;
        }
        service.vAppEnterForeBack(true);
        initialized = true;
    }

    public static synchronized void unInit() {
        ILocationService service = AppInterfaces.getLocationService();
        if (initialized && service != null) {
            service.vAppEnterForeBack(false);
        }
        initialized = false;
    }
}
