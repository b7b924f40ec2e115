package com.autonavi.minimap.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.amap.AppInterfaces;
import com.amap.api.services.network.AppModuleService;
import com.cynetia.navisdk.utils.AdapterEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LocationProvider;

/**
 * The bundles' location provider when the location module is not there (its launch task found
 * none): it answers the system's last fix, GPS before network, within the validity asked.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleLocationProviderImplTest {

    @Test
    public void withoutTheLocationModuleTheSystemsLastFixIsGiven() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppModuleService modules = AppInterfaces.getModuleService();
        Application sdkApp = AdapterEnv.getApplication();
        AppInterfaces.setupModuleService(new AppModuleService());
        AdapterEnv.setApplication(app);
        try {
            LocationManager manager = app.getSystemService(LocationManager.class);
            long now = System.currentTimeMillis();
            shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
                    fix(LocationManager.NETWORK_PROVIDER, 30.25, now));
            LocationProvider provider = new SimpleLocationProviderImpl();
            assertEquals(30.25, provider.getCurrentLocation().getLatitude(), 1e-9);

            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                    fix(LocationManager.GPS_PROVIDER, 39.9, now - 10 * 60_000L));
            assertEquals(LocationManager.GPS_PROVIDER, provider.getCurrentLocation().getProvider());
            assertEquals(39.9, provider.getLatestLocation(15).getLatitude(), 1e-9);
            assertNull(provider.getLatestLocation(5));
        } finally {
            AppInterfaces.setupModuleService(modules);
            AdapterEnv.setApplication(sdkApp);
        }
    }

    private static Location fix(String provider, double latitude, long time) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(116.4);
        location.setTime(time);
        return location;
    }
}
