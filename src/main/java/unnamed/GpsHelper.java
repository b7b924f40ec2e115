package unnamed;

import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Counts the satellites used in the last GNSS fix. The status callback is registered on the first
 * refresh that holds the location permission.
 */
public class GpsHelper {
    private final LocationManager locationManager;
    private GnssStatus.Callback callback;
    private volatile int satelliteCount;

    public GpsHelper(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public synchronized void refresh() {
        if (callback != null || locationManager == null) {
            return;
        }
        GnssStatus.Callback cb = new GnssStatus.Callback() {
            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                int used = 0;
                for (int i = 0; i < status.getSatelliteCount(); i++) {
                    if (status.usedInFix(i)) {
                        used++;
                    }
                }
                satelliteCount = used;
            }
        };
        try {
            locationManager.registerGnssStatusCallback(cb, new Handler(Looper.getMainLooper()));
            callback = cb;
        } catch (SecurityException e) {
            AppLogger.error(e);
        }
    }

    public int getSatelliteCount() {
        return satelliteCount;
    }
}
