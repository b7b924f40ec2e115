package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.media.AudioManager;
import android.view.ViewGroup;

import com.amap.AppInterfaces;
import com.amap.api.services.network.fl;
import com.amap.api.services.network.n5;
import com.amap.api.services.core.ServiceSettings;
import com.amap.location.api.ILocationService;
import com.autonavi.ae.gmap.AMapController;
import com.autonavi.jni.eyrie.amap.tbt.NaviManager;
import com.autonavi.jni.vmap.texture.VMapTextureLoaderManager;
import com.autonavi.minimap.lite.AmapLaunchTaskScheduler;
import com.autonavi.minimap.lite.AmapLaunchTaskScheduler.TaskKey;
import com.cynetia.navisdk.cloudres.CynetiaCloudResourceService;
import com.cynetia.solution.CynetiaSdkManager;
import com.cynetia.solution.map.CynetiaMapManager;
import com.cynetia.solution.map.CynetiaMapView;
import com.cynetia.solution.service.CynetiaServiceManager;
import com.cynetia.solution.service.interfaces.ILocationChangeListener;
import com.cynetia.solution.service.interfaces.ISearchService;
import com.cynetia.solution.service.interfaces.attribute.CynetiaLocation;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.android.map.api.ILocationListener;
import com.valdevia.android.map.api.IMapLocationService;
import com.valdevia.android.map.api.IMapService;
import com.valdevia.android.permission.api.IPermissionService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The map SDK start through MapService: the privacy agreement starts the SDK, the main view gets
 * the map, and MapService keeps the regeo adcode. The native VMap bridge has no library under
 * Robolectric, so its native calls are instrumented to do nothing. A double stands in for the app's
 * location service (LocationServiceImpl), so the calls the SDK makes into it are heard, and for the
 * SDK's location and search services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.autonavi.jni.vmap"})
public class MapServiceTest {
    static final List<String> appLocationCalls = new ArrayList<>();
    static final List<ILocationChangeListener> sdkListeners = new ArrayList<>();
    static CynetiaLocation currentFix;
    static String regeoAnswer;
    static int regeoRequests;

    /** The calls the test hears; the app's location service calls it has no method for do nothing. */
    static class AppLocation {
        public void vAppCreate() { appLocationCalls.add("create"); }
        public void vAppEnterForeBack(boolean isForeground) { appLocationCalls.add("fore:" + isForeground); }
        public void notifyPermissionChanged() { appLocationCalls.add("permission"); }
        public void notifySceneChanged(int scene, boolean enter) { }
        public void notifyFeedback(long time) { }
        public void enableUseSystemLocation(boolean enable) { appLocationCalls.add("system:" + enable); }
        public void enableUseSystemSignal(boolean enable) { }
        public com.amap.location.type.location.Location getLatestLocation() { return latest; }
        public com.amap.location.type.location.Location getLatestOriginalLocation() { return latest; }
        public com.amap.location.type.location.Location getLatestLocation(int minutes) { return latest; }
    }

    static final com.amap.location.type.location.Location latest = new com.amap.location.type.location.Location();

    @Before
    public void setUp() {
        appLocationCalls.clear();
        sdkListeners.clear();
        currentFix = null;
        regeoAnswer = null;
        regeoRequests = 0;
        AppLocation appLocation = new AppLocation();
        AppInterfaces.setupLocationService((ILocationService) java.lang.reflect.Proxy.newProxyInstance(
                ILocationService.class.getClassLoader(), new Class<?>[]{ILocationService.class}, (proxy, method, args) -> {
                    try {
                        return AppLocation.class.getMethod(method.getName(), method.getParameterTypes()).invoke(appLocation, args);
                    } catch (NoSuchMethodException e) {
                        Class<?> type = method.getReturnType();
                        return type.isPrimitive() && type != void.class ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0) : null;
                    }
                }));
        CynetiaServiceManager.registerService(com.cynetia.solution.service.interfaces.ILocationService.class,
                new com.cynetia.solution.service.interfaces.ILocationService() {
                    @Override
                    public void addOriginalLocationChangeListener(ILocationChangeListener listener) {
                        sdkListeners.add(listener);
                    }

                    @Override
                    public void removeOriginalLocationChangeListener(ILocationChangeListener listener) {
                        sdkListeners.remove(listener);
                    }

                    @Override
                    public CynetiaLocation getCurrentLocation(boolean origin) {
                        return currentFix;
                    }
                });
        CynetiaServiceManager.registerService(ISearchService.class, new ISearchService() {
            @Override
            public void regeo(double lon, double lat, RegeoCallback callback) {
                regeoRequests++;
                callback.onResult(regeoAnswer);
            }

            @Override
            public void setReGeoListener(RegeoCallback listener) {
            }
        });
        // What RouterServiceRegistrar does for MapService.
        for (Class<?> iface : new Class<?>[]{AppLifecycleListener.class, IMapService.class, IMapLocationService.class}) {
            ServiceRegistry.register(iface, "MapService", MapService.class, 700, true);
        }
    }

    private static MapService mapService() {
        return (MapService) ServiceLocator.getService(IMapLocationService.class);
    }

    @Test
    public void privacyAgreementStartsTheSdkAndItsLaunchTasksRunOnce() {
        ((IPermissionService) ServiceLocator.getService(IPermissionService.class)).setPrivacyAgreed(true);

        assertTrue(CynetiaSdkManager.applicationInitialized);
        assertTrue(ServiceSettings.privacyAgreed);
        AmapLaunchTaskScheduler scheduler = AmapLaunchTaskScheduler.INSTANCE;
        if (appLocationCalls.isEmpty()) {
            // The SDK starts once per process (AssemblyManager): when an earlier test of this JVM
            // started it, its INIT_LOCATION task is run anew for this test's app.
            scheduler.tasks.put(TaskKey.INIT_LOCATION, new com.amap.api.services.network.uh());
            AmapLaunchTaskScheduler.runTask(TaskKey.INIT_LOCATION);
        }
        for (TaskKey key : new TaskKey[]{TaskKey.INIT_LOAD_AMAP_BASE_SO, TaskKey.INIT_LOAD_AMAP_MAIN_SO,
                TaskKey.INIT_LOAD_STORE_SO, TaskKey.INIT_LOCATION}) {
            assertEquals(key.name(), 1, scheduler.tasks.get(key).a_4.get());
        }
        assertEquals(List.of("system:true"), appLocationCalls);
        assertTrue(n5.a.a.getBundleService(CloudResourceService.class) instanceof CynetiaCloudResourceService);
        assertNotNull(AppInterfaces.getSoLoader());
        // @BundleInterface services are in the registry; with the location module there, the
        // provider answers from the app's location service.
        assertSame(latest, n5.a.a.getBundleService(LocationProvider.class).getCurrentLocation());

        AmapLaunchTaskScheduler.runTask(TaskKey.INIT_LOCATION);
        assertEquals(List.of("system:true"), appLocationCalls);
    }

    @Test
    public void theStartRunsTheNetworkAndConfigTasksAndTheMainViewTheMediaTask() {
        ((IPermissionService) ServiceLocator.getService(IPermissionService.class)).setPrivacyAgreed(true);
        AmapLaunchTaskScheduler scheduler = AmapLaunchTaskScheduler.INSTANCE;
        assertEquals(1, scheduler.tasks.get(TaskKey.INIT_NETWORK_CONTEXT).a_4.get());
        assertEquals(1, scheduler.tasks.get(TaskKey.INIT_APP_CONFIG).a_4.get());

        // The media task reads the music volume of the app the scheduler started with.
        ((AudioManager) scheduler.application.getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        Robolectric.buildActivity(NewMapActivity.class).setup();
        assertEquals(3, fl.a);
    }

    @Test
    public void aLaterLocationGrantReachesTheSdk() {
        ((IPermissionService) ServiceLocator.getService(IPermissionService.class)).setPrivacyAgreed(true);
        appLocationCalls.clear();
        EngineService engine = (EngineService) ServiceLocator.getService(EngineService.class);

        engine.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(), appLocationCalls);

        engine.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("permission"), appLocationCalls);
    }

    @Test
    public void theMainViewGetsAMapWhoseCallsReachTheEngine() throws Exception {
        ((IPermissionService) ServiceLocator.getService(IPermissionService.class)).setPrivacyAgreed(true);
        NewMapActivity host = Robolectric.buildActivity(NewMapActivity.class).setup().get();

        CynetiaMapView map = mapService().mapView;
        assertNotNull(map);
        assertSame(host, map.getContext());
        assertTrue(map.getParent() instanceof ViewGroup);
        assertSame(map, CynetiaMapManager.getInstance().getMainMapView());
        int engineId = map.getEngineId();
        assertNotNull(VMapTextureLoaderManager.get(engineId));
        assertTrue(NaviManager.getInstance().scenes.containsValue(engineId + ":2:1:1:" + map.getPageId()));
        assertTrue(appLocationCalls.contains("create"));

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
    public void theRegeoAdcodeIsCachedAndKeptAcrossStarts() throws Exception {
        MapService service = mapService();
        assertEquals("", service.getAdCode());
        assertEquals(0, regeoRequests);

        currentFix = new CynetiaLocation("gps", 39.908, 116.397);
        regeoAnswer = new JSONObject().put("code", 1).put("data", new JSONObject().put("location",
                new JSONObject().put("adcode", "110101").put("cityCode", "010").put("lat", 39.9081)
                        .put("lon", 116.3972))).toString();
        service.lastRegeoTime = 0;
        assertEquals("110101", service.getAdCode());
        assertEquals("010", service.getCityCode());
        assertEquals(1, regeoRequests);

        MapService restarted = new MapService(ServiceLocator.getService(AppContextService.class).getAppContext());
        assertEquals("110101", restarted.locationAddress.getAdCode());
    }

    @Test
    public void aRegeoResultFarFromTheFixIsDropped() throws Exception {
        MapService service = new MapService(ServiceLocator.getService(AppContextService.class).getAppContext());
        currentFix = new CynetiaLocation("gps", 31.23, 121.47);
        service.parseRegeoResult(new JSONObject().put("code", 1).put("data", new JSONObject().put("location",
                new JSONObject().put("adcode", "310101").put("lat", 31.25).put("lon", 121.47))).toString());
        assertNotEquals("310101", service.locationAddress.getAdCode());
    }

    @Test
    public void originLocationListenersShareOneSdkBridge() {
        MapService service = mapService();
        List<Location> heard = new ArrayList<>();
        ILocationListener first = heard::add;
        ILocationListener second = heard::add;
        service.addOriginLocationChangedListener(first);
        service.addOriginLocationChangedListener(second);
        assertEquals(1, sdkListeners.size());

        CynetiaLocation fix = new CynetiaLocation("gps", 30.5, 114.3);
        fix.setSpeed(8f);
        sdkListeners.get(0).onLocationChange(fix);
        assertEquals(2, heard.size());
        assertEquals(114.3, heard.get(0).getLongitude(), 0);
        assertEquals(8f, heard.get(1).getSpeed(), 0);

        service.removeOriginLocationChangedListener(first);
        assertEquals(1, sdkListeners.size());
        service.removeOriginLocationChangedListener(second);
        assertEquals(0, sdkListeners.size());
    }
}
