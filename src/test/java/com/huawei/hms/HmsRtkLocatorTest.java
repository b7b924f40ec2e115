package com.huawei.hms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.Bundle;

import com.amap.location.sdk.fusion.LocationManagerProxy;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.location.AbstractLocationCallback;
import com.amap.location.support.location.LocatorFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

/** The HMS RTK locator turning the fixes that HMS gives into the app's locations. */
@RunWith(RobolectricTestRunner.class)
public class HmsRtkLocatorTest {
    private final List<AmapLocation> reported = new ArrayList<>();

    @After
    public void tearDown() {
        HmsLocator.deviceFix = null;
        LocationManagerProxy.getInstance().destroy();
        AmapCloudManager.getInstance().updateCloud(new JSONObject());
    }

    private static Location fix(int sourceType, int security) {
        Location location = new Location("fused");
        location.setLatitude(31.2304);
        location.setLongitude(121.4737);
        location.setAccuracy(1.5f);
        Bundle extras = new Bundle();
        extras.putInt("SourceType", sourceType);
        extras.putInt("HDSecurityType", security);
        extras.putInt("HDEncryptType", 1);
        location.setExtras(extras);
        return location;
    }

    @Test
    public void aFixFromHmsIsReportedAsAnRtkLocation() {
        HmsRtkLocator locator = new HmsRtkLocator();
        locator.setCallback(new AbstractLocationCallback() {
            @Override
            public void onLocationChanged(AmapLocation location) {
                reported.add(location);
            }
        });
        HmsLocator.deviceFix = fix(9, 0);
        locator.start();

        assertEquals(1, reported.size());
        AmapLocation location = reported.get(0);
        assertEquals("hmsloc", location.getSource());
        assertEquals(15, location.getType());
        assertEquals(514, location.getSubType());
        assertEquals(31.2304, location.getLatitude(), 1e-9);
        assertEquals(121.4737, location.getLongitude(), 1e-9);

        // Encrypted coordinates need the RTK key, and the placeholder is none: the fix is dropped.
        HmsLocator.give(fix(9, 3));
        assertEquals(1, reported.size());
    }

    @Test
    public void theGnssProviderOfAHuaweiPhoneGetsTheHmsRtkLocator() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        AmapCloudManager.getInstance().updateCloud(new JSONObject().put("rtk_type_sys", "hms"));

        LocationManagerProxy.getInstance().init(RuntimeEnvironment.getApplication(), null);

        assertTrue(LocatorFactory.getInstance().get("9") instanceof HmsRtkLocator);
    }
}
