package com.amap.location.gnss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.location.fusion.LocationProvider;
import com.amap.location.gnss.algo.GnssModel;
import com.amap.location.sdk.fusion.LocationManagerProxy;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.signal.gnss.AmapLocationListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInServer;

/**
 * The GNSS interference filter: with the cloud's filter on, a fix inside a GNSS fence loads that
 * fence's decision-tree model from the model server (stand-in), or the default model when the
 * fence has none.
 */
@RunWith(RobolectricTestRunner.class)
public class GnssModelLoadingTest {
    /** One split on feature 0 at 0.5: at or below is class 0, above class 1. */
    private static final String MODEL = "{\"leftChilds\":[1,-1,-1],\"rightChilds\":[2,-1,-1],\"indices\":[0,0,0],"
            + "\"classes\":[0,0,1],\"thresholds\":[0.5,0,0],\"featureflag\":[1,0,0,0]}";

    private Application app;
    private LocationManager lm;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        server = new StandInServer();
        server.put("/gnss/fences", "[{\"fence\":\"116.39,39.90;116.41,39.90;116.41,39.92;116.39,39.92\","
                + "\"md5id\":\"f1\"}]");
        CloudParams.fenceCount = 0;
        JSONObject filter = new JSONObject().put("filter", true).put("isCity", false)
                .put("furl", server.url() + "/gnss/fences").put("murl", server.url() + "/gnss/model/");
        AmapCloudManager.getInstance().updateCloud(new JSONObject().put("gnss_as", new JSONObject().put("filter", filter)));
    }

    @After
    public void tearDown() throws Exception {
        LocationManagerProxy.getInstance().destroy();
        AmapCloudManager.getInstance().updateCloud(new JSONObject());
        CloudParams.filterEnable = false;
        server.stop();
    }

    /** GNSS fixes inside the fence until the model named name is in use. */
    private void fixesUntilModel(String name) throws Exception {
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationManagerProxy.getInstance().init(app, null);
        LocationManagerProxy.getInstance().requestLocationUpdates(LocationProvider.TYPE_GPS, 1000L, 0f,
                new AmapLocationListener("test") {
                });
        for (int i = 0; i < 100 && !name.equals(GnssModel.modelName); i++) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(39.9100 + i * 1e-5);
            l.setLongitude(116.4000);
            l.setAccuracy(6f);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
    }

    @Test
    public void aFixInsideAGnssFenceLoadsTheFencesModel() throws Exception {
        server.put("/gnss/model/f1.txt", MODEL);
        fixesUntilModel("f1");

        assertEquals("f1", GnssModel.modelName);
        assertEquals(1, CloudParams.fenceCount);
        assertEquals(1, GnssModel.predict(new double[]{0.9}));
        assertEquals(0, GnssModel.predict(new double[]{0.2}));
    }

    @Test
    public void withoutAModelForTheFenceTheDefaultModelIsLoaded() throws Exception {
        server.put("/gnss/model/V1.txt", MODEL);
        fixesUntilModel("V1");

        assertEquals("V1", GnssModel.modelName);
        assertEquals(1, server.received("/gnss/model/f1.txt").size());
        assertTrue(CloudParams.fenceCount == 1);
    }
}
