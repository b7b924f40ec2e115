package com.valdevia.android.deviceid.api;

public interface IDeviceIdService {

    /**
     * The device id from the server, or "" while there is none.
     */
    String getDiu();

    /**
     * The id this install made for itself.
     */
    String getAdiu();
}
