package com.amap.api.services.network;

import com.valdevia.android.deviceid.api.IDeviceIdService;

import unnamed.ServiceLocator;

/** The server's device id (diu3) from the device id service. */
public final class DeviceIdProvider {
    public static final class Holder {
        public static final DeviceIdProvider instance = new DeviceIdProvider();
    }

    public String getDiu3() {
        IDeviceIdService service = ServiceLocator.getService(IDeviceIdService.class);
        return service == null ? "" : service.getDiu();
    }
}
