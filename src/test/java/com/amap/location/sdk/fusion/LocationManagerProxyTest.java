package com.amap.location.sdk.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.amap.location.fps.NetworkLocationEngine;
import com.amap.location.fusion.LocationProvider;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.uptunnel.IUpTunnel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

/**
 * The SDK's front: a main request runs the fused provider over the GNSS and network providers,
 * with Android's LocationManager and telephony shadowed and the network-location server stood in.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationManagerProxyTest {
    private static final long BASE = 1_800_000_000_000L;

    private Application app;
    private LocationManager lm;
    private StandInServer server;
    private final List<AmapLocation> fixes = new CopyOnWriteArrayList<>();
    private final List<String> statuses = new CopyOnWriteArrayList<>();
    private final List<Integer> counts = new CopyOnWriteArrayList<>();
    private IUpTunnel previousTunnel;

    private final AmapLocationListener listener = new AmapLocationListener("test") {
        @Override
        public void onLocationChanged(AmapLocation location) {
            fixes.add(location);
        }

        @Override
        public void onStatusChanged(String provider, int status) {
            statuses.add(provider + ":" + status);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperator("46000");
        CellInfo lte = CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("00").setTac(4301)
                        .setCi(123456).setPci(17).build())
                .build();
        shadowOf(tm).setAllCellInfo(Collections.singletonList(lte));
        server = new StandInServer();
        NetworkLocationEngine.serverUrl = server.url() + "/nl/locate";
        previousTunnel = AmapContext.getUpTunnel();
        AmapContext.initUptunnel(new CountingTunnel());
    }

    @After
    public void tearDown() {
        LocationManagerProxy.getInstance().destroy();
        AmapCloudManager.getInstance().updateCloud(new JSONObject());
        AmapContext.initUptunnel(previousTunnel);
        server.stop();
    }

    private void start(boolean gnss, int type) {
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gnss);
        LocationManagerProxy.getInstance().init(app, null);
        LocationManagerProxy.getInstance().requestLocationUpdates(type, 1000L, 0f, listener);
    }

    private void gpsFix(double lat, double lon, long time) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(6f);
        l.setTime(time);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
    }

    /** Lets the SDK's threads run, moving the clock on by step each round, until fixes has n. */
    private void waitFor(int n, Duration step) throws InterruptedException {
        for (int i = 0; i < 100 && fixes.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(20);
        }
    }

    /** Lets the SDK's threads take up the request. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(30);
        }
    }

    private List<String> providers() {
        List<String> list = new ArrayList<>();
        for (AmapLocation fix : fixes) {
            list.add(fix.getProvider());
        }
        return list;
    }

    @Test
    public void mainRequestGetsGnssFixes() throws Exception {
        start(true, LocationProvider.TYPE_GPS);
        settle();
        gpsFix(39.9087, 116.3975, BASE);
        waitFor(1, Duration.ofMillis(10));

        assertEquals(Collections.singletonList("gps"), providers());
        assertEquals(39.9087, fixes.get(0).getLatitude(), 1e-9);
        assertEquals(116.3975, fixes.get(0).getLongitude(), 1e-9);
    }

    @Test
    public void withoutGnssNetworkFixesComeFromTheServer() throws Exception {
        server.put("/nl/locate", new JSONObject().put("lat", 31.2304).put("lon", 121.4737)
                .put("acc", 35).put("type", 1).toString());
        start(false, LocationProvider.TYPE_GPS | LocationProvider.TYPE_NETWORK);
        waitFor(1, Duration.ofMillis(500));

        assertEquals("network", fixes.get(0).getProvider());
        assertEquals(31.2304, fixes.get(0).getLatitude(), 1e-9);
        assertEquals("amapnl", fixes.get(0).getSource());
        JSONObject sent = new JSONObject(new String(server.received("/nl/locate").get(0), "UTF-8"));
        assertEquals(1, sent.getJSONArray("cells").length());
        assertEquals("46000", sent.getString("operator"));
    }

    @Test
    public void gnssFixHoldsOffNetworkAndTimeoutIsReportedAfterTwentySeconds() throws Exception {
        server.put("/nl/locate", new JSONObject().put("lat", 39.9100).put("lon", 116.4000)
                .put("acc", 200).put("type", 1).toString());
        start(true, LocationProvider.TYPE_GPS | LocationProvider.TYPE_NETWORK);
        waitFor(1, Duration.ofMillis(500));
        assertEquals("network", fixes.get(0).getProvider());

        gpsFix(39.9087, 116.3975, BASE + 60_000);
        waitFor(2, Duration.ofMillis(10));
        assertEquals("gps", fixes.get(fixes.size() - 1).getProvider());

        // the GNSS fix stopped the network provider: for the filter's 5 s no request goes out
        Thread.sleep(200);
        int requests = server.received("/nl/locate").size();
        int fixCount = fixes.size();
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertEquals(requests, server.received("/nl/locate").size());
        assertEquals(fixCount, fixes.size());
        assertFalse(statuses.contains("loc-timeout:0"));

        // the server has no more fixes and the phone is on a cell that offline locating does not
        // know; the filter's timeout resumes the network provider, which finds nothing
        server.put("/nl/locate", "{}");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setAllCellInfo(Collections.singletonList(CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("00").setTac(4302)
                        .setCi(654321).setPci(18).build())
                .build()));
        // 20 s after the last fix the listeners hear of the timeout
        for (int i = 0; i < 50 && !statuses.contains("loc-timeout:0"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertTrue(statuses.contains("loc-timeout:0"));
        assertTrue(server.received("/nl/locate").size() > requests);
    }

    @Test
    public void aJumpIsCounted() throws Exception {
        start(true, LocationProvider.TYPE_GPS);
        settle();
        gpsFix(30.0000, 120.0000, BASE + 3_600_000);
        waitFor(1, Duration.ofMillis(10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 10 km in 2 s: a gps to gps jump, and over 5 km a big one
        gpsFix(30.0900, 120.0000, BASE + 3_602_000);
        waitFor(2, Duration.ofMillis(10));
        // the provider counts after it has passed the fix on
        Thread.sleep(200);

        assertEquals(2, fixes.size());
        assertTrue(counts.contains(100120 + 4 * 6 + 4));
        assertTrue(counts.contains(100700));
    }

    @Test
    public void scatteredRepeatsOfAMovingFixAreNotFilteredAsNoMove() throws Exception {
        AmapCloudManager.getInstance().updateCloud(new JSONObject().put("gnssfilter_nmsize", 5));
        start(true, LocationProvider.TYPE_GPS);
        settle();
        // at 10 m/s each fix comes twice before the next one; five such pairs
        for (int i = 0; i < 10; i++) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(39.9087 + i / 2 * 1e-4);
            l.setLongitude(116.3975);
            l.setAccuracy(6f);
            l.setSpeed(10f);
            l.setTime(BASE + 7_200_000 + i * 1000L);
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(50);
        }
        settle();

        assertTrue(counts.contains(106));
        assertFalse(counts.contains(102410));
    }

    private class CountingTunnel implements IUpTunnel {
        @Override
        public void addCount(int id) {
            counts.add(id);
        }

        @Override
        public void reportEvent(int id, byte[] data) {
        }

        @Override
        public void reportEvent(int id, byte[] data, String eventDesc) {
        }

        @Override
        public void reportEvent(int id, byte[] data, int minInterval) {
        }

        @Override
        public void reportEvent(int id, byte[] data, String eventDesc, int minInterval) {
        }

        @Override
        public void reportBlockData(int id, byte[] data, String eventDesc) {
        }

        @Override
        public void reportBlockData(int id, byte[] data) {
        }

        @Override
        public void uploadLogCmd() {
        }

        @Override
        public void reportLog(int level, String log) {
        }

        @Override
        public long getTableSize(int tableName) {
            return 0;
        }

        @Override
        public void execCMD(JSONObject json) {
        }
    }
}
