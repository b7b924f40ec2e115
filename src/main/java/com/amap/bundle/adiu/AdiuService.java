package com.amap.bundle.adiu;

import com.valdevia.android.deviceid.api.IDeviceIdService;

import unnamed.ServiceLocator;

/** The install's own id (adiu), from the device id service; "" before the services are there. */
public final class AdiuService {
    private static final AdiuService INSTANCE = new AdiuService();

    public static AdiuService getInstance() {
        return INSTANCE;
    }

    public String getAdiu() {
        IDeviceIdService service = ServiceLocator.getService(IDeviceIdService.class);
        return service == null ? "" : service.getAdiu();
    }
}
