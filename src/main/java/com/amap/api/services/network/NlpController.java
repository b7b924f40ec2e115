package com.amap.api.services.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.valdevia.global.AMapAppGlobal;

/** The system's network location, the fallback when the SDK gives no fix. */
public final class NlpController {
    private static final NlpController INSTANCE = new NlpController();
    public final Locator locator = new Locator();

    public static NlpController getInstance() {
        return INSTANCE;
    }

    public static final class Locator {
        private LocationManager manager() {
            return (LocationManager) AMapAppGlobal.getApplication().getSystemService(Context.LOCATION_SERVICE);
        }

        @SuppressLint("MissingPermission")
        public void register(LocationListener request, Looper looper) {
            manager().requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0f, request, looper);
        }

        public void unregister(LocationListener request) {
            manager().removeUpdates(request);
        }
    }
}
