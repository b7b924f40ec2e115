/*
 * Wraps the map SDK's services behind the app's map and location interfaces. It passes raw
 * location updates on to registered listeners, keeps a reverse-geocoded address (ad code, city
 * code, city name, formatted address) cached in local storage, and sets up the SDK and map view
 * during app lifecycle callbacks. onAgreePrivacy initializes the SDK and sets the key, product id
 * and network environment. onMainViewCreate then adds the map view that getMapCenter relies on and
 * starts the regeo flow with a one-shot location listener. Regeo results arrive through
 * requestRegeo's callback or the SDK-wide listener, and both go through parseRegeoResult, which
 * updates and saves the address.
 */
package unnamed;

import android.Manifest;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.jni.ae.route.model.GeoPoint;
import com.valdevia.android.cloud.api.ICloudConfigService;
import com.valdevia.android.localstorage.api.interfaces.ILocalStorageService;
import com.valdevia.android.localstorage.api.namespace.SharePreferenceName;
import com.valdevia.android.map.api.ILocationAddressListener;
import com.valdevia.android.map.api.ILocationListener;
import com.valdevia.android.map.api.IMapLocationService;
import com.valdevia.android.map.api.IMapService;
import com.valdevia.android.map.api.LocationAddress;
import com.valdevia.android.migrate.api.IBundleMigrateService;
import com.valdevia.android.permission.api.IPermissionService;
import com.valdevia.android.permission.api.PermissionResult;
import com.valdevia.router.interfaces.annotation.RouterService;
import com.cynetia.solution.CynetiaSdkManager;
import com.cynetia.solution.map.CynetiaMapView;
import com.cynetia.solution.service.CynetiaServiceManager;
import com.cynetia.solution.service.interfaces.IAjxBitmapLoader;
import com.cynetia.solution.service.interfaces.ILocationChangeListener;
import com.cynetia.solution.service.interfaces.ILocationService;
import com.cynetia.solution.service.interfaces.ISdkInfoService;
import com.cynetia.solution.service.interfaces.ISearchService;
import com.cynetia.solution.service.interfaces.attribute.CynetiaLocation;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

@RouterService(interfaces = {AppLifecycleListener.class, IMapService.class, IMapLocationService.class},
        priority = 700, singleton = true)
public class MapService extends BaseService implements IMapService, IMapLocationService {

    // Listeners that receive every update until they are removed; access is guarded by locking on
    // the set itself.
    public final Set<ILocationListener> originLocationListeners = new HashSet<ILocationListener>();
    // Listeners that receive one update and are then dropped, because the set is cleared after
    // each delivery.
    public final Set<ILocationListener> onceLocationListeners = new HashSet<ILocationListener>();

    public final GpsHelper gpsHelper;
    // A single SDK listener that passes updates on to originLocationListeners. It is registered on
    // the first add, and it is unregistered and nulled when the set becomes empty.
    public ILocationChangeListener originLocationListener;
    // The one-shot forwarder is created on the first one-shot add and kept, so later adds reuse
    // the same SDK registration.
    public ILocationChangeListener onceLocationListener;

    public final LocationAddress locationAddress = new LocationAddress();
    public CynetiaMapView mapView;
    // Time in milliseconds of the last regeo attempt, used by requestRegeo's 30 second throttle.
    public long lastRegeoTime;


    public MapService(AppContext appContext) {
        super(appContext);
        this.gpsHelper = new GpsHelper(appContext.getApplication());
        // Loads the saved address at construction, so the ad code and city code getters can answer
        // before the first regeo result.
        loadRegeoCache();

    }

    @Override
    public void addOriginLocationChangedListener(ILocationListener locationChangeListener) {
        // Two locks are used: the set's own lock protects membership, and the lock on this makes
        // sure only one SDK forwarder is created and registered.
        synchronized (originLocationListeners) {
            originLocationListeners.add(locationChangeListener);
        }
        synchronized (this) {
            if (originLocationListener == null) {
                originLocationListener = location -> notifyOriginLocation(location);
                CynetiaServiceManager.getService(ILocationService.class)
                        .addOriginalLocationChangeListener(originLocationListener);
            }
        }
    }

    @Override
    public void addOnceOriginLocationChangedListener(ILocationListener locationChangeListener) {
        synchronized (onceLocationListeners) {
            onceLocationListeners.add(locationChangeListener);
        }
        synchronized (this) {
            if (onceLocationListener == null) {
                onceLocationListener = location -> notifyOnceLocation(location);
                CynetiaServiceManager.getService(ILocationService.class)
                        .addOriginalLocationChangeListener(onceLocationListener);
            }
        }
    }

    @Override
    public Location convertGeoPoint(@NonNull Location locationSrc) {
        // Builds a GeoPoint from the source coordinates and writes back the latitude and longitude
        // it reports; all other fields come from the copy of the source.
        GeoPoint point =
                new GeoPoint(locationSrc.getLongitude(), locationSrc.getLatitude());
        Location locationNew = new Location(locationSrc);
        locationNew.setLatitude(point.getLatitude());
        locationNew.setLongitude(point.getLongitude());
        return locationNew;
    }

    @Override
    public String getAdCode() {
        // Without a listener, requestRegeo often returns at once, so this returns the cached ad
        // code, possibly loaded from storage; any refresh is applied later.
        requestRegeo(null);
        return locationAddress.getAdCode();
    }

    @Override
    public String getAdiu() {
        return CynetiaServiceManager.getService(ISdkInfoService.class).getAdiu();
    }

    @Override
    public String getCityCode() {
        requestRegeo(null);
        return locationAddress.getCityCode();
    }

    @Override
    public int getGpsNumber() {
        gpsHelper.refresh();
        return gpsHelper.getSatelliteCount();
    }

    @Nullable
    @Override
    public Location getLatestLocation() {
        // Asks the SDK for its current location with the flag set to true and converts it; returns
        // null when the SDK gives none.
        CynetiaLocation location = CynetiaServiceManager.getService(ILocationService.class)
                .getCurrentLocation(true);
        return toLocation(location);
    }

    @Override
    public PointF getMapCenter() {
        // Index 0 becomes x and index 1 becomes y. mapView is only assigned in onMainViewCreate,
        // so this must be called after that.
        double[] center = mapView.getMapCenter();
        return new PointF((float) center[0], (float) center[1]);
    }

    @Override
    public void getRegeoCodeAddress(ILocationAddressListener listener) {
        requestRegeo(listener);
    }

    @Override
    public String getSDKVersion() {
        return CynetiaServiceManager.getService(ISdkInfoService.class).getSDKInfo();
    }

    private void handleRegeoResult(ILocationAddressListener listener, String json) {
        // Parsing runs before the callback, so the listener is notified even when the result is
        // rejected; in that case it sees the previous values.
        parseRegeoResult(json);
        if (listener != null) {
            listener.onLocationAddress(locationAddress);
        }
    }

    public final void loadRegeoCache() {
        // Reads the saved JSON from the map preferences and passes "{}" when nothing has been
        // stored yet.
        String json = ServiceLocator.getService(ILocalStorageService.class).get(SharePreferenceName.map.toString())
                .getString(KEY_REGEO_CACHE, "{}");
        locationAddress.updateLocationAddressFromLocal(json);
    }

    private void notifyOnceLocation(CynetiaLocation location) {
        // Each listener gets its own converted Location. Clearing inside the same lock means a
        // listener added from another thread during delivery is kept for the next update.
        synchronized (onceLocationListeners) {
            for (ILocationListener onceLocationListener : onceLocationListeners) {
                onceLocationListener.onLocationChange(toLocation(location));
            }
            onceLocationListeners.clear();
        }

    }

    private void notifyOriginLocation(CynetiaLocation location) {
        synchronized (originLocationListeners) {
            for (ILocationListener originLocationListener : originLocationListeners) {
                originLocationListener.onLocationChange(toLocation(location));
            }
        }
    }

    // The location argument is ignored; the update only triggers requestRegeo, which reads the
    // latest location itself.
    private void onLocationUpdatedForRegeo(Location location) {
        requestRegeo(null);
    }

    // Accepts only code 1 with both data and data.location present; missing strings default to
    // empty and missing coordinates to 0. Example: a result 300 m from the current fix is dropped
    // by isFarFromCurrent, so memory and cache stay as they were; a result at 200 m is stored and
    // written to local storage.
    public final void parseRegeoResult(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject root = new JSONObject(json);
            if (root.optInt("code", 0) == 1) {
                JSONObject data = root.optJSONObject("data");
                if (data == null) {
                    return;
                }
                JSONObject location = data.optJSONObject("location");
                if (location == null) {
                    return;
                }

                String adcode = location.optString("adcode", "");
                String cityCode = location.optString("cityCode", "");
                String cityName = location.optString("cityName", "");
                String formattedAddress = location.optString("formatted_address", "");
                double lat = location.optDouble("lat", 0);
                double lon = location.optDouble("lon", 0);
                if (isFarFromCurrent(lat, lon)) {
                    return;
                }
                locationAddress.updateLocationAddress(lon, lat, adcode, cityCode, cityName,
                        formattedAddress);
                ServiceLocator.getService(ILocalStorageService.class).get(SharePreferenceName.map.toString())
                        .putString(KEY_REGEO_CACHE, locationAddress.serialize());
            }
        } catch (Throwable e) {
            // Any parse or storage error is logged and not rethrown.
            AppLogger.error(e);
        }

    }

    public final void requestRegeo(ILocationAddressListener listener) {
        //阈值30秒
        if (listener == null && (locationAddress.isValid() || System.currentTimeMillis() - lastRegeoTime < 30000)) {
            return;
        }
        // The timestamp is set before the location check, so an attempt without a fix also starts
        // the 30 second window.
        lastRegeoTime = System.currentTimeMillis();
        Location location = getLatestLocation();
        if (location == null) {
            // With no location, the listener is still called back, with the current cached
            // address.
            if (listener != null) {
                listener.onLocationAddress(locationAddress);
            }
            return;
        }
        CynetiaServiceManager.getService(ISearchService.class)
                .regeo(location.getLongitude(), location.getLatitude(), data -> handleRegeoResult(listener, data));
    }

    @Override
    public void removeOriginLocationChangedListener(ILocationListener locationChangeListener) {
        synchronized (originLocationListeners) {
            originLocationListeners.remove(locationChangeListener);
            // Unregistering from the SDK and nulling the field lets the next add register a new
            // forwarder.
            if (originLocationListeners.isEmpty() && originLocationListener != null) {
                CynetiaServiceManager.getService(ILocationService.class)
                        .removeOriginalLocationChangeListener(originLocationListener);
                originLocationListener = null;
            }
        }
    }

    // Copies the provider, coordinates, speed, accuracy, bearing and altitude; a null input gives
    // null.
    public final Location toLocation(CynetiaLocation location) {
        if (location != null) {
            final Location output = new Location(location.getProvider());
            output.setLatitude(location.getLatitude());
            output.setLongitude(location.getLongitude());
            output.setSpeed(location.getSpeed());
            output.setAccuracy(location.getAccuracy());
            output.setBearing(location.getBearing());
            output.setAltitude(location.getAltitude());
            return output;
        } else {
            return null;
        }
    }

    private static final String KEY_REGEO_CACHE = "regeo_cache";

    // With no current fix the result counts as far, so regeo results are rejected until a location
    // exists. Any distance above 240 m also counts as far.
    public final boolean isFarFromCurrent(double lat, double lon) {
        Location currentLocation = getLatestLocation();
        if (currentLocation == null) {
            return true;
        }
        float distance = distanceMeters(currentLocation.getLongitude(), currentLocation.getLatitude(),
                lon, lat);
        return distance > 240;
    }

    // x is longitude and y is latitude; they are swapped into distanceBetween's latitude-first
    // order, and results[0] receives the distance in meters.
    public float distanceMeters(double x1, double y1, double x2, double y2) {
        float[] results = new float[1];
        Location.distanceBetween(y1, x1, y2, x2, results);
        return results[0];
    }

    // Reads regeoExpiredTime from the cloud config entry. A missing key or the "{}" default gives
    // 24*60 = 1440, and a lookup or JSON error is logged and also gives 1440.
    public final long getRegeoExpiredTime(){
        try {
            ICloudConfigService cloudConfigService = ServiceLocator.getService(ICloudConfigService.class);
            String json = cloudConfigService.getStrConfig("ajx_cloud_nativeDepend","{}");
            JSONObject config = new JSONObject(json);
            return config.optLong("regeoExpiredTime",24*60);
        } catch (Throwable e) {
            AppLogger.error(e);
        }
        return 24*60;
    }

    @Override
    public void onComponentAction(AppLifecycleListener provider, String type, Bundle data) {
        super.onComponentAction(provider, type, data);
        if ("onAjxChanged2SetProductId".equals(type)) {
            // An absent productId key sets an empty string on the SDK.
            String productId = data.getString("productId", "");
            CynetiaServiceManager.getService(ISdkInfoService.class).setProductId(productId);
        }
    }

    @Override
    public void onAgreePrivacy() {
        super.onAgreePrivacy();
        // Each loader call looks up the bitmap loader service at call time and delegates to it.
        CynetiaSdkManager.setAjxBitmapLoader(new IAjxBitmapLoader() {

            @Override
            public byte[] getFile(String path) {
                return ServiceLocator.getService(BitmapLoaderService.class).getFile(path);
            }

            @Override
            public Bitmap getBitmap(String path) {
                return ServiceLocator.getService(BitmapLoaderService.class).getBitmap(path);
            }
        });
        // The loader is installed before initApplication, and the API key and product id are set
        // right after it.
        CynetiaSdkManager.initApplication(mAppContext.getApplication());

        ISdkInfoService sdkInfoService = CynetiaServiceManager.getService(ISdkInfoService.class);
        sdkInfoService.setApiKey(mAppContext.getConfig().getString("amapKey"));
        IBundleMigrateService bundleMigrateService = ServiceLocator.getService(IBundleMigrateService.class);
        sdkInfoService.setProductId(bundleMigrateService.getProductId());

        // If fine location is not yet granted, a grant listener notifies the SDK once every
        // requested permission is accepted.
        if (!ServiceLocator.getService(IPermissionService.class).hasSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)){
            ServiceLocator.getService(IPermissionService.class).registerPermissionGrateListener(Manifest.permission.ACCESS_FINE_LOCATION, (PermissionResult result) -> {
                if (result.isAllAccept()){
                    CynetiaSdkManager.notifyLocationPermissionChanged();
                }
            });
        }
        // Debug only: a stored pre value selects 1, otherwise a stored test value selects 2,
        // otherwise an env other than publish selects 2, and anything else selects 0. Stored
        // values must parse as integers, or parseInt throws.
        if (mAppContext.getConfig().isDebug()) {
            final String env = ServiceLocator.getService(AppContextService.class)
                    .getAppContext().getConfig().getString("env");
            ILocalStorageService sharedPrefs = ((ILocalStorageService) ServiceLocator.getService
                    (ILocalStorageService.class));
            SharedPreferences prefs = sharedPrefs.get(SharePreferenceName.sdk_chenge_address.toString());
            int pre = Integer.parseInt(prefs.getString("pre", "-1"));
            int test = Integer.parseInt(prefs.getString("test", "-1"));
            if (pre != -1) {
                sdkInfoService.setNetEnv(1);
            } else if (test != -1) {
                sdkInfoService.setNetEnv(2);
            } else if (!TextUtils.equals(env, "publish")) {
                sdkInfoService.setNetEnv(2);
            } else {
                sdkInfoService.setNetEnv(0);
            }
        }
    }

    @Override
    public void onAppCreate() {
        super.onAppCreate();
        CynetiaSdkManager.onApplicationCreate();
    }

    @Override
    public void onMainViewCreate(BundleTask task) {
        super.onMainViewCreate(task);
        // The SDK receives the activity before the map view is built and initialized on it.
        CynetiaSdkManager.initActivity(task.getActivity());
        // Adds the map at full size on container layer 500 and assigns mapView in the same
        // expression.
        task.getViewContainer().getLayer(500).addView(mapView = new CynetiaMapView(task.getActivity()), new
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mapView.init(task.getActivity(), true);
        // The cloud expiry is set before any regeo result can arrive through the listeners
        // registered below.
        locationAddress.setCloudExpiredTime(getRegeoExpiredTime());
        // SDK-wide regeo results go to parseRegeoResult with no listener to notify.
        CynetiaServiceManager.getService(ISearchService.class).setReGeoListener(data -> parseRegeoResult(data));
        // A one-shot listener: the first location update after the view exists triggers a regeo
        // request.
        addOnceOriginLocationChangedListener((ILocationListener) location -> {
            onLocationUpdatedForRegeo(location);
        });
    }
}
