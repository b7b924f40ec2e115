package com.amap.api.services.network;

import unnamed.AppContextService;
import unnamed.ServiceLocator;

/** The app's product (dip) and channel (dic) from the app config. */
public final class AbilityDevice {
    public static final class Holder {
        public static final AbilityDevice instance = new AbilityDevice();
    }

    private static String config(String key) {
        AppContextService service = ServiceLocator.getService(AppContextService.class);
        String value = service == null ? null : service.getAppContext().getConfig().getString(key);
        return value == null ? "" : value;
    }

    public String getDip() {
        return config("packageType");
    }

    public String getDic() {
        return config("channel");
    }
}
