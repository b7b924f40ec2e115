package com.amap.location.gnss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.location.fusion.LocationProvider;
import com.amap.location.gnss.algo.GnssModel;
import com.amap.location.sdk.fusion.LocationManagerProxy;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.gnssblockstate.GnssBlockState;
import com.amap.location.support.signal.gnss.AmapLocationListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

/**
 * The GNSS interference filter: with the cloud's filter on, a fix inside a GNSS fence loads that
 * fence's decision-tree model from the model server (stand-in), or the default model when the
 * fence has none, and jammed GNSS inside a fence is blocked.
 */
@RunWith(RobolectricTestRunner.class)
public class GnssInterferenceFilterTest {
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
                .put("furl", server.url() + "/gnss/fences").put("murl", server.url() + "/gnss/model/")
                .put("reqt", 0);
        AmapCloudManager.getInstance().updateCloud(new JSONObject().put("gnss_as", new JSONObject().put("filter", filter)));
    }

    @After
    public void tearDown() throws Exception {
        LocationManagerProxy.getInstance().destroy();
        AmapCloudManager.getInstance().updateCloud(new JSONObject());
        CloudParams.filterEnable = false;
        server.stop();
    }

    private final List<AmapLocation> fixes = new CopyOnWriteArrayList<>();

    private void start() {
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationManagerProxy.getInstance().init(app, null);
        LocationManagerProxy.getInstance().requestLocationUpdates(LocationProvider.TYPE_GPS, 1000L, 0f,
                new AmapLocationListener("test") {
                    @Override
                    public void onLocationChanged(AmapLocation location) {
                        fixes.add(location);
                    }
                });
    }

    /** The i-th GNSS fix, inside the fence. */
    private void fix(int i) throws Exception {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(39.9100 + i * 1e-5);
        l.setLongitude(116.4000);
        l.setAccuracy(6f);
        l.setTime(System.currentTimeMillis() + i * 1000L);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(50);
    }

    /** GNSS fixes inside the fence until the model named name is in use. */
    private void fixesUntilModel(String name) throws Exception {
        start();
        for (int i = 0; i < 100 && !name.equals(GnssModel.modelName); i++) {
            fix(i);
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
    public void jammedGnssInsideAFenceIsBlocked() throws Exception {
        // no model is served, so the filter judges each epoch by its AGC level
        start();
        int i = 0;
        for (; i < 60 && !(GnssBlockState.getGnssBlockState() == 1 && GnssBlockState.getSubBlockState() == 3); i++) {
            GnssMeasurement m = new GnssMeasurement();
            m.setSvid(7);
            m.setCn0DbHz(18);
            m.setAutomaticGainControlLevelInDb(-12);
            shadowOf(lm).simulateGnssMeasurementsEvent(new GnssMeasurementsEvent.Builder()
                    .setClock(new GnssClock()).setMeasurements(Collections.singletonList(m)).build());
            Thread.sleep(50);
            fix(i);
        }
        int reported = fixes.size();
        fix(i + 1);
        fix(i + 2);

        assertEquals(1, GnssBlockState.getGnssBlockState());
        assertEquals(reported, fixes.size());
        assertTrue(reported > 0);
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
