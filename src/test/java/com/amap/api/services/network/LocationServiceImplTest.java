package com.amap.api.services.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.AppInterfaces;
import com.amap.location.api.define.LocationMode;
import com.amap.location.api.listener.LocationRequestListener;
import com.amap.location.api.listener.LocationRequestOnceListener;
import com.amap.location.type.location.Location;
import com.amap.location.type.location.LocationMatch;
import com.autonavi.common.IPageContext;
import com.autonavi.common.utils.DebugConstant;
import com.autonavi.jni.ae.pos.GpsInfo;
import com.autonavi.jni.ae.pos.LocManager;
import com.valdevia.android.map.api.ILocationListener;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.android.map.api.IMapLocationService;
import com.valdevia.android.pages.api.IPagesService;
import com.valdevia.android.permission.api.IPermissionService;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import unnamed.PageStack;
import unnamed.ServiceLocator;

/**
 * The app's location service as the app starts it (MapApplication, then the privacy agreement's
 * INIT_LOCATION task), with Android's LocationManager shadowed and the positioning engine stood
 * in: fixes reach MapService's listeners and the requesters, and a recorded .db replays into the
 * engine.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceImplTest {
    private Application app;
    private LocationManager lm;
    private LocationServiceImpl service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        service = LocationServiceImpl.getInstance();
        LocManager.calls.clear();
    }

    private void agreePrivacy() {
        ServiceLocator.getService(IPermissionService.class).setPrivacyAgreed(true);
        if (!service.initialized) {
            // The SDK's start (AssemblyManager) runs its launch tasks once per process, so after an
            // earlier test of this JVM its INIT_LOCATION task is run again here.
            new LocationServiceInitTask().run(app);
        }
        assertTrue(service.initialized);
    }

    private void gpsFix(double lat, double lon) {
        android.location.Location l = new android.location.Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5f);
        l.setSpeed(10f);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Lets the SDK's and the service's threads take up what they were told. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(30);
        }
    }

    @Test
    public void theAppsStartSetsItUpAndAFixReachesMapServiceListenersAndRequesters() throws Exception {
        assertSame(service, AppInterfaces.getLocationService());
        agreePrivacy();
        List<android.location.Location> heard = new CopyOnWriteArrayList<>();
        ServiceLocator.getService(IMapLocationService.class)
                .addOriginLocationChangedListener((ILocationListener) heard::add);
        List<Location> matches = new CopyOnWriteArrayList<>();
        AppInterfaces.getLocationService().requestLocationUpdates(new LocationRequestListener("test") {
            @Override
            public void onLocationChanged(Location location) {
                matches.add(location);
            }
        });
        assertTrue(service.isLocating());
        settle();

        gpsFix(39.9087, 116.3975);
        waitUntil(() -> !heard.isEmpty() && !matches.isEmpty());

        assertEquals(39.9087, heard.get(0).getLatitude(), 1e-6);
        assertEquals(116.3975, heard.get(0).getLongitude(), 1e-6);
        assertFalse(LocManager.callNames("setGpsInfo").isEmpty());
        // The engine's match is in map coordinates (GCJ-02), a few hundred metres off the fix.
        assertTrue(matches.get(0) instanceof LocationMatch);
        assertEquals(39.9087, matches.get(0).getLatitude(), 0.01);
        assertTrue(Math.abs(matches.get(0).getLongitude() - 116.3975) > 1e-4);
        assertNotNull(AppInterfaces.getLocationService().getLatestLocation(5));
    }

    @Test
    public void aOnceRequestIsAnsweredOnce() throws Exception {
        agreePrivacy();
        List<Location> answers = new CopyOnWriteArrayList<>();
        AppInterfaces.getLocationService().requestLocationOnce(new LocationRequestOnceListener("once") {
            @Override
            public void onLocationChanged(Location location) {
                answers.add(location);
            }
        }, 3000);
        assertTrue(service.isLocating());
        settle();

        gpsFix(31.2304, 121.4737);
        waitUntil(() -> !answers.isEmpty());
        gpsFix(31.2305, 121.4738);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertNotNull(answers.get(0));
        // Nothing else asked for location, so it stopped with the answer.
        assertFalse(service.isLocating());
    }

    @Test
    public void aPageAsksForItsMainLocationMode() {
        agreePrivacy();
        class NaviPage implements LocationMode.ILocationGpsOnly {
        }
        class QuietPage implements LocationMode.ILocationRequestNone {
        }
        class OverlayPage implements LocationMode.ILocationIgnore {
        }

        service.pageChanged(new NaviPage());
        assertTrue(MainLocationManager.getInstance().isLocating());
        assertEquals(2, service.locationRequestManager.startMode);
        service.pageChanged(new OverlayPage());
        assertEquals(2, service.locationRequestManager.startMode);
        service.pageChanged(new QuietPage());
        assertFalse(MainLocationManager.getInstance().isLocating());
        assertFalse(service.isLocating());
    }

    public static class GpsPage extends AbstractBasePage implements LocationMode.ILocationGpsOnly {
    }

    public static class QuietPage extends AbstractBasePage implements LocationMode.ILocationRequestNone {
    }

    /** A page of the host activity; the one that may locate in the background says so. */
    public static class HostedPage extends AbstractBasePage implements IPageContext {
        static Activity host;

        @Override
        public Activity getActivity() {
            return host;
        }
    }

    @LocationMode.LocationPreference(availableOnBackground = true)
    public static class BackgroundPage extends HostedPage {
    }

    @Test
    public void startingAPageTellsTheServiceItsModeAndPoppingItGoesBackToTheOneBelow() {
        agreePrivacy();
        IPagesService pages = ServiceLocator.getService(IPagesService.class);
        PageStack.clear();

        pages.startPage(GpsPage.class, null);
        assertEquals(2, service.locationRequestManager.startMode);
        pages.startPage(QuietPage.class, null);
        assertFalse(MainLocationManager.getInstance().isLocating());
        pages.popPage(null, null);
        assertTrue(MainLocationManager.getInstance().isLocating());
        assertEquals(2, service.locationRequestManager.startMode);
        pages.popPage(null, null);
    }

    @Test
    public void aPageShownWhileTheHostIsPausedStopsMainLocationUnlessItMayLocateInTheBackground() {
        agreePrivacy();
        IPagesService pages = ServiceLocator.getService(IPagesService.class);
        ActivityController<NewMapActivity> host = Robolectric.buildActivity(NewMapActivity.class).setup();
        PageStack.clear();
        HostedPage.host = host.get();

        pages.startPage(HostedPage.class, null);
        assertTrue(MainLocationManager.getInstance().isLocating());
        host.pause();
        pages.startPage(HostedPage.class, null);
        assertFalse(MainLocationManager.getInstance().isLocating());
        pages.startPage(BackgroundPage.class, null);
        assertTrue(MainLocationManager.getInstance().isLocating());
        PageStack.clear();
    }

    @Test
    public void aSceneIsToldToTheEngineAsItsScenePair() {
        agreePrivacy();

        service.notifySceneChanged(4, true);
        assertEquals(4, service.locScene);
        assertEquals(List.of(1, 2, -1), List.of(LocManager.scene[0], LocManager.scene[1], LocManager.scene[2]));
        // Leaving any scene is scene 1, which the engine knows as no scene.
        service.notifySceneChanged(4, false);
        assertEquals(1, service.locScene);
        assertEquals(List.of(0, -1, -1), List.of(LocManager.scene[0], LocManager.scene[1], LocManager.scene[2]));
    }

    @Test
    public void aRecordedDbIsReplayedIntoTheEngineInItsTimingOrder() throws Exception {
        File db = new File(app.getExternalFilesDir(null), "replay_test.db");
        SQLiteDatabase out = SQLiteDatabase.openOrCreateDatabase(db, null);
        for (String table : new String[]{"DIN", "NPO", "SGA", "GSV", "SAT", "NMA", "A3D", "MGC", "ORT", "LIT", "OHR"}) {
            out.execSQL("create table " + table + " (local_ticktime integer)");
        }
        out.execSQL("create table GPS (local_ticktime integer, source_ticktime integer, utc_time integer, source_type integer,"
                + " sub_source_type integer, coor_sys integer, raw_pos text, azi real, spd real, alt real, acc real,"
                + " pos_vertical_acc real, satellite_num integer, is_precision_position integer, spd_acc real,"
                + " course_acc real, scene integer, scene_confidence integer, utc_ticktime integer, iod integer,"
                + " iod_confidence integer)");
        out.execSQL("create table CPS (local_ticktime integer, source_ticktime integer, azi real)");
        out.execSQL("create table APR (local_ticktime integer, source_ticktime integer, hpa real)");
        out.execSQL("create table GYR (local_ticktime integer, source_ticktime integer, axis integer, interval integer,"
                + " temperature real, gyro text, origin_gyro text)");
        ContentValues gps = new ContentValues();
        gps.put("local_ticktime", 1300);
        gps.put("source_ticktime", 1300);
        gps.put("source_type", 0);
        gps.put("raw_pos", "[116397500,39908700]");
        gps.put("spd", 36f);
        gps.put("acc", 5f);
        gps.put("is_precision_position", 1);
        gps.put("utc_ticktime", 1_700_000_000_000L);
        out.insert("GPS", null, gps);
        ContentValues compass = new ContentValues();
        compass.put("local_ticktime", 1600);
        compass.put("source_ticktime", 1600);
        compass.put("azi", 90.0);
        out.insert("CPS", null, compass);
        ContentValues pressure = new ContentValues();
        pressure.put("local_ticktime", 1000);
        pressure.put("source_ticktime", 1000);
        pressure.put("hpa", 1013.0);
        out.insert("APR", null, pressure);
        ContentValues gyro = new ContentValues();
        gyro.put("local_ticktime", 1900);
        gyro.put("source_ticktime", 1900);
        gyro.put("axis", 3);
        gyro.put("interval", 20);
        gyro.put("temperature", 30f);
        gyro.put("gyro", "[0.1,0.2,0.3]");
        gyro.put("origin_gyro", "[0.1,0.2,0.3]");
        out.insert("GYR", null, gyro);
        out.close();
        agreePrivacy();
        LocManager.calls.clear();
        boolean debug = DebugConstant.DEBUG;
        DebugConstant.DEBUG = true;
        try {
            assertTrue(service.startReplaySignal(db.getAbsolutePath(), false));
            assertTrue(service.isReplayMode());
            waitUntil(() -> !service.replayRunning);
        } finally {
            DebugConstant.DEBUG = debug;
        }

        // Sensor records reach the engine in recording order on the replay thread; fixes go through
        // its handler. Every record carries its recorded time on today's clock, 300 ms apart.
        List<String> sensors = new ArrayList<>();
        for (String name : LocManager.callNames("set")) {
            if (List.of("setPressure", "setCompass", "setGyro").contains(name)) {
                sensors.add(name);
            }
        }
        assertEquals(List.of("setPressure", "setCompass", "setGyro"), sensors);
        long pressureTick = (Long) call("setPressure")[2];
        assertEquals(300, ((GpsInfo) call("setGpsInfo")[1]).ticktime - pressureTick);
        assertEquals(600, (Long) call("setCompass")[2] - pressureTick);
        assertEquals(900, (Long) call("setGyro")[10] - pressureTick);
    }

    private static Object[] call(String name) {
        return LocManager.calls.stream().filter(c -> c[0].equals(name)).findFirst().get();
    }

    @Test
    public void aGyroRowWhoseTextIsNoArrayKeepsItsDefaults() {
        File file = new File(app.getCacheDir(), "gyro.db");
        SQLiteDatabase out = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String table : new String[]{"DIN", "NPO", "SGA", "GPS", "GSV", "SAT", "NMA", "CPS", "APR", "A3D", "MGC", "ORT", "LIT", "OHR"}) {
            out.execSQL("create table " + table + " (local_ticktime integer)");
        }
        out.execSQL("create table GYR (local_ticktime integer, source_ticktime integer, axis integer, interval integer,"
                + " temperature real, gyro text, origin_gyro text)");
        out.execSQL("insert into GYR values (1, 1, 3, 20, 30.0, 'broken', null)");
        ReplayDBManager manager = new ReplayDBManager();
        manager.database = out;

        List<?> records = manager.loadAllRecords();
        out.close();

        SensorRecord gyro = (SensorRecord) records.get(0);
        assertEquals(-999, gyro.values[3]);
    }

    @Test
    public void aSpeedRowJoinsItsFixPastTheIntRangeOfTicks() {
        File file = new File(app.getCacheDir(), "speed.db");
        SQLiteDatabase out = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String table : new String[]{"DIN", "NPO", "GSV", "SAT", "NMA", "CPS", "APR", "GYR", "A3D", "MGC", "ORT", "LIT", "OHR"}) {
            out.execSQL("create table " + table + " (local_ticktime integer)");
        }
        out.execSQL("create table GPS (local_ticktime integer, source_ticktime integer, utc_time integer, source_type integer,"
                + " sub_source_type integer, coor_sys integer, raw_pos text, azi real, spd real, alt real, acc real,"
                + " pos_vertical_acc real, satellite_num integer, is_precision_position integer, spd_acc real,"
                + " course_acc real, scene integer, scene_confidence integer, utc_ticktime integer, iod integer,"
                + " iod_confidence integer)");
        out.execSQL("create table SGA (local_ticktime integer, source_ticktime integer, total_sat_num integer,"
                + " valid_sat_num_speed integer, gps_speed_acc integer, soft_gnss_type integer)");
        // ticks of a device up for more than 25 days
        out.execSQL("insert into GPS (local_ticktime, source_ticktime, source_type, raw_pos) values (3000000000, 3000000000, 2, '[116397500,39908700]')");
        out.execSQL("insert into SGA values (3000000000, 3000000000, 12, 9, 1, 2)");
        ReplayDBManager manager = new ReplayDBManager();
        manager.database = out;

        List<?> records = manager.loadAllRecords();
        out.close();

        assertEquals(9, ((LocationRecord) records.get(0)).location.getOptAttrInt("satunms", 0));
    }
}
