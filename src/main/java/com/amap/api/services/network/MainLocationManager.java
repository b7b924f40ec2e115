package com.amap.api.services.network;

/** The main location that pages ask for, kept by the app's location service under one request. */
public final class MainLocationManager {
    private static final MainLocationManager INSTANCE = new MainLocationManager();

    public static MainLocationManager getInstance() {
        return INSTANCE;
    }

    public boolean isLocating() {
        LocationServiceImpl service = LocationServiceImpl.getInstance();
        return service.locationRequestManager.getListeners().contains(service.mainLocationRequest);
    }

    public void startMainLocation(String page, int requestType) {
        LocationServiceImpl.getInstance().startMainLocation(page, requestType);
    }

    public void stopMainLocation(String page) {
        LocationServiceImpl.getInstance().stopMainLocation(page);
    }
}
