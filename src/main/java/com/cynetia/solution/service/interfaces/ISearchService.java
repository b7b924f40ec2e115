package com.cynetia.solution.service.interfaces;

public interface ISearchService {
    /** The callback gets the regeo result as JSON. */
    void regeo(double lon, double lat, RegeoCallback callback);

    /** Hears regeo results the SDK makes on its own. */
    void setReGeoListener(RegeoCallback listener);

    interface RegeoCallback {
        void onResult(String data);
    }
}
