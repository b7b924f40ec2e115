package com.amap.location.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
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
import com.amap.location.offline.cache.LowLocationDatabase;
import com.amap.location.offline2.OfflineManager;
import com.amap.location.offline2.OfflineSession;
import com.amap.location.sdk.fusion.LocationManagerProxy;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.db.IDbHelper;
import com.amap.location.support.jni.NativeAbility;
import com.amap.location.support.signal.gnss.AmapLocationListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

/**
 * Offline locating and the locating history as the network engine joins them, under the SDK's
 * front, with telephony shadowed and the network-location server stood in.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineLocatingTest {
    private Application app;
    private LocationManager lm;
    private StandInServer server;
    private final List<AmapLocation> fixes = new CopyOnWriteArrayList<>();

    private final AmapLocationListener listener = new AmapLocationListener("test") {
        @Override
        public void onLocationChanged(AmapLocation location) {
            fixes.add(location);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        server = new StandInServer();
        NetworkLocationEngine.serverUrl = server.url() + "/nl/locate";
    }

    @After
    public void tearDown() {
        LocationManagerProxy.getInstance().destroy();
        server.stop();
    }

    private void onCell(int tac, int ci) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperator("46000");
        CellInfo lte = CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("00").setTac(tac)
                        .setCi(ci).setPci(17).build())
                .build();
        shadowOf(tm).setAllCellInfo(Collections.singletonList(lte));
    }

    private void start(boolean gnss, int type) {
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gnss);
        LocationManagerProxy.getInstance().init(app, null);
        LocationManagerProxy.getInstance().requestLocationUpdates(type, 1000L, 0f, listener);
    }

    private void waitFor(int n, Duration step) throws InterruptedException {
        for (int i = 0; i < 100 && fixes.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(20);
        }
    }

    private AmapLocationNetwork last() {
        return (AmapLocationNetwork) fixes.get(fixes.size() - 1);
    }

    @Test
    public void aServerFixIsSavedAndOfflineLocatingAnswersWhenTheServerHasNone() throws Exception {
        onCell(5101, 700001);
        server.put("/nl/locate", new JSONObject().put("lat", 30.2741).put("lon", 120.1551)
                .put("acc", 40).put("type", 1).toString());
        start(false, LocationProvider.TYPE_NETWORK);
        waitFor(1, Duration.ofMillis(500));
        assertEquals("new", last().getCacheType());

        server.put("/nl/locate", "{}");
        for (int i = 0; i < 20 && !"mini".equals(last().getCacheType()); i++) {
            waitFor(fixes.size() + 1, Duration.ofMillis(500));
        }

        assertEquals("mini", last().getCacheType());
        assertEquals(30.2741, last().getLatitude(), 1e-6);
        assertEquals(120.1551, last().getLongitude(), 1e-6);
    }

    @Test
    public void theOfflineEngineLocatesACellOnlyAfterAMinuteOnIt() throws Exception {
        onCell(5102, 700002);
        NativeAbility.putOfflineCell(700002, 5102, 4, 114.0579, 22.5431, 800);
        server.put("/nl/locate", "{}");
        long t0 = SystemClock.elapsedRealtime();
        start(false, LocationProvider.TYPE_NETWORK);
        waitFor(1, Duration.ofSeconds(1));

        assertEquals("file", last().getCacheType());
        assertEquals(22.5431, last().getLatitude(), 1e-9);
        assertEquals(800, last().getAccuracy(), 0);
        assertTrue(SystemClock.elapsedRealtime() - t0 > 60_000);
    }

    @Test
    public void aHighAccuracyRequestGetsNoCellOnlyFix() {
        NativeAbility.putOfflineCell(700003, 5103, 4, 114.0579, 22.5431, 800);
        OfflineSession session = new OfflineSession();
        session.ready = true;
        OfflineManager.getInstance().start(session, null);
        AmapFps fps = new AmapFps();
        AmapCellLte cell = new AmapCellLte(460, 0, 5103, 700003, (short) 1);
        cell.main = true;
        cell.lastUpdateUtcMills = System.currentTimeMillis();
        fps.cells.add(cell);
        fps.mainCell = cell;
        OfflineManager.getInstance().locateWithAccuracy(fps, false, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        assertNull(OfflineManager.getInstance().locateWithAccuracy(fps, true, null));
        assertEquals("file", OfflineManager.getInstance().locateWithAccuracy(fps, false, null).getCacheType());
        OfflineManager.getInstance().reset();
    }

    @Test
    public void aQueryThatFailsEndsItsTransaction() throws Exception {
        LowLocationDatabase db = LowLocationDatabase.getInstance();
        db.queryLocations("not-a-key", null, 100);

        Field field = LowLocationDatabase.class.getDeclaredField("dbHelper");
        field.setAccessible(true);
        try {
            ((IDbHelper) field.get(db)).endTransaction();
            fail("the query left its transaction open");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void theHistorySurvivesARestartAndGoesWithTheNextRequest() throws Exception {
        onCell(5104, 700004);
        server.put("/nl/locate", "{}");
        start(true, LocationProvider.TYPE_NETWORK);
        waitFor(1, Duration.ofMillis(200));
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(23.1291);
        gps.setLongitude(113.2644);
        gps.setAccuracy(5f);
        gps.setTime(System.currentTimeMillis());
        gps.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(gps);
        server.put("/nl/locate", new JSONObject().put("lat", 23.1300).put("lon", 113.2650)
                .put("acc", 30).put("type", 1).toString());
        waitFor(1, Duration.ofMillis(500));
        LocationManagerProxy.getInstance().destroy();

        int before = server.received("/nl/locate").size();
        fixes.clear();
        start(false, LocationProvider.TYPE_NETWORK);
        waitFor(1, Duration.ofMillis(500));

        List<byte[]> sent = server.received("/nl/locate");
        JSONArray history = new JSONObject(new String(sent.get(before), "UTF-8")).getJSONArray("history");
        String last = history.getString(history.length() - 1);
        assertTrue(last, last.matches("2,\\d+,113.265,23.13,30.0"));
    }
}
