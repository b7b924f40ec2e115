package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.amap.AppInterfaces;
import com.amap.api.services.network.MediaInitTask;
import com.amap.api.services.network.BundleServiceManager;
import com.amap.api.services.core.ServiceSettings;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.type.location.LocationMatch;
import com.autonavi.ae.gmap.AMapController;
import com.autonavi.jni.ae.pos.LocManager;
import com.autonavi.jni.eyrie.amap.tbt.NaviManager;
import com.autonavi.jni.vmap.texture.VMapTextureLoaderManager;
import com.autonavi.minimap.lite.AmapLaunchTaskScheduler;
import com.autonavi.minimap.lite.AmapLaunchTaskScheduler.TaskKey;
import com.cynetia.navisdk.cloudres.CynetiaCloudResourceService;
import com.cynetia.solution.CynetiaSdkManager;
import com.cynetia.solution.map.CynetiaMapManager;
import com.cynetia.solution.map.CynetiaMapView;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.android.map.api.IMapLocationService;
import com.valdevia.android.permission.api.IPermissionService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The map SDK start through MapService: the privacy agreement starts the SDK, the main view gets
 * the map, and MapService keeps the regeo adcode of the first fix. The native VMap bridge has no
 * library under Robolectric, so its native calls are instrumented to do nothing. Fixes come from
 * Android's LocationManager (shadowed) to the app's location service on the positioning engine's
 * stand-in, and the regeo from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.autonavi.jni.vmap"})
public class MapServiceTest {
    static final String REGEO = "/geocode/regeo";
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        AppEnvironment.INSTANCE.getAppContext().getConfig().putConfigValue("serverHost", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static MapService mapService() {
        return (MapService) ServiceLocator.getService(IMapLocationService.class);
    }

    private static void agreePrivacy() {
        ServiceLocator.getService(IPermissionService.class).setPrivacyAgreed(true);
    }

    static String regeo(String adcode, double lat, double lon) throws Exception {
        return new JSONObject().put("code", 1).put("data", new JSONObject().put("location", new JSONObject()
                .put("adcode", adcode).put("cityCode", "010").put("lat", lat).put("lon", lon))).toString();
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * The host screen is created with location allowed, and the system gives a GPS fix in Beijing,
     * which the location service holds in map coordinates (GCJ-02) at about 39.9101, 116.4037. The
     * host is not resumed yet: its multi-cloud lookup asks for the adcode as well, and an ask
     * without a fix holds the regeo back for half a minute.
     */
    static ActivityController<NewMapActivity> locate() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        agreePrivacy();
        ActivityController<NewMapActivity> host = Robolectric.buildActivity(NewMapActivity.class).create();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
        IMapLocationService service = ServiceLocator.getService(IMapLocationService.class);
        waitUntil(() -> service.getLatestLocation() != null
                && Math.abs(service.getLatestLocation().getLatitude() - 39.9101) < 1e-3);
        assertEquals(116.4037, service.getLatestLocation().getLongitude(), 1e-3);
        return host;
    }

    @Test
    public void privacyAgreementStartsTheSdkAndItsLaunchTasksRunOnce() {
        agreePrivacy();

        assertTrue(CynetiaSdkManager.applicationInitialized);
        assertTrue(ServiceSettings.privacyAgreed);
        AmapLaunchTaskScheduler scheduler = AmapLaunchTaskScheduler.INSTANCE;
        TaskKey[] keys = {TaskKey.INIT_LOAD_AMAP_BASE_SO, TaskKey.INIT_LOAD_AMAP_MAIN_SO, TaskKey.INIT_LOAD_STORE_SO,
                TaskKey.INIT_LOCATION};
        for (TaskKey key : keys) {
            assertEquals(key.name(), 1, scheduler.tasks.get(key).done.get());
        }
        assertTrue(BundleServiceManager.InstanceHolder.INSTANCE.getBundleService(CloudResourceService.class) instanceof CynetiaCloudResourceService);
        assertNotNull(AppInterfaces.getSoLoader());
        // @BundleInterface services are in the registry; with the location module there, the
        // provider answers the app's location service's match.
        assertTrue(BundleServiceManager.InstanceHolder.INSTANCE.getBundleService(LocationProvider.class).getCurrentLocation() instanceof LocationMatch);

        AmapLaunchTaskScheduler.runTask(TaskKey.INIT_LOCATION);
        assertEquals(1, scheduler.tasks.get(TaskKey.INIT_LOCATION).done.get());
    }

    @Test
    public void theStartRunsTheNetworkAndConfigTasksAndTheMainViewTheMediaTask() {
        ServiceLocator.getService(IPermissionService.class).setPrivacyAgreed(true);
        AmapLaunchTaskScheduler scheduler = AmapLaunchTaskScheduler.INSTANCE;
        assertEquals(1, scheduler.tasks.get(TaskKey.INIT_NETWORK_CONTEXT).done.get());
        assertEquals(1, scheduler.tasks.get(TaskKey.INIT_APP_CONFIG).done.get());

        // The media task reads the music volume of the app the scheduler started with.
        ((AudioManager) scheduler.application.getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        Robolectric.buildActivity(NewMapActivity.class).setup();
        assertEquals(3, MediaInitTask.musicVolume);
    }

    @Test
    public void aLaterLocationGrantReachesTheSdk() {
        agreePrivacy();
        // The location SDK hears the app's foreground state from the app's location service when
        // the permission changes; it has heard nothing yet.
        MessageCenter.setForeground(false);
        EngineService engine = ServiceLocator.getService(EngineService.class);

        engine.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(MessageCenter.onForeground());

        engine.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(MessageCenter.onForeground());
    }

    @Test
    public void theMainViewGetsAMapWhoseCallsReachTheEngine() throws Exception {
        agreePrivacy();
        LocManager.calls.clear();
        NewMapActivity host = Robolectric.buildActivity(NewMapActivity.class).setup().get();

        CynetiaMapView map = mapService().mapView;
        assertNotNull(map);
        assertSame(host, map.getContext());
        assertTrue(map.getParent() instanceof ViewGroup);
        assertSame(map, CynetiaMapManager.getInstance().getMainMapView());
        int engineId = map.getEngineId();
        assertNotNull(VMapTextureLoaderManager.get(engineId));
        assertTrue(NaviManager.getInstance().scenes.containsValue(engineId + ":2:1:1:" + map.getPageId()));
        // The location service tells the positioning engine that the map is up.
        assertTrue(LocManager.callNames("setAMapStatu").size() > 0);

        map.setZoomLevel(12f);
        map.zoomIn();
        assertEquals(13, map.getZoomLevel());
        assertEquals(13f, AMapController.getInstance().state(engineId).zoom, 0f);
        map.setMapCenterBylonlat(116.397, 39.908);
        double[] center = map.getMapCenter();
        assertEquals(116.397, center[0], 1e-4);
        assertEquals(39.908, center[1], 1e-4);
        assertEquals(116.397, mapService().getMapCenter().x, 1e-3);

        map.routePreview(116.30, 39.90, 116.50, 40.00, 0, 0, 0, 0, 300);
        com.autonavi.jni.vmap.dsl.MapSceneObjDef.AnimationGroupInfo preview =
                com.autonavi.jni.vmap.dsl.VMapSceneWrapper.getInstance(engineId,
                        com.autonavi.jni.vmap.dsl.MapSceneObjDef.BundleToken.kCXXBundleVmap).lastAnimation;
        assertEquals(116.40, preview.mapCenter.lon, 1e-3);
        assertEquals(300, preview.duration);
    }

    @Test
    public void aSecondMapViewOpensAPageOfItsOwn() {
        agreePrivacy();
        NewMapActivity host = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        CynetiaMapView second = new CynetiaMapView(host);

        second.init(host, false);

        assertNotEquals(mapService().mapView.getPageId(), second.getPageId());
        second.releaseMap();
    }

    @Test
    public void theFirstFixsRegeoGivesTheCityWhichIsKeptAcrossStarts() throws Exception {
        server.put(REGEO, regeo("110101", 39.9101, 116.4037));

        locate();
        MapService service = mapService();
        waitUntil(() -> !service.getAdCode().isEmpty());
        assertEquals("110101", service.getAdCode());
        assertEquals("010", service.getCityCode());
        assertEquals(1, server.received(REGEO).size());

        MapService restarted = new MapService(ServiceLocator.getService(AppContextService.class).getAppContext());
        assertEquals("110101", restarted.locationAddress.getAdCode());
    }

    @Test
    public void aRegeoAnswerFarFromTheFixIsDropped() throws Exception {
        locate();
        MapService service = mapService();
        // 330 m north of the fix
        service.parseRegeoResult(regeo("110102", 39.9131, 116.4037));
        assertEquals("", service.locationAddress.getAdCode());
    }
}
