/*
 * Wraps one map-engine instance in an Android view so callers can drive it without touching the
 * engine's APIs. init must run first: it loads the map, reads the engine id, opens and shows a
 * page named after that id, and builds the helpers and registry entries that every later call
 * relies on. Most methods then pass mEngineId to the shared controller or to page-scoped services
 * to zoom, move, animate, convert coordinates, update the style DSL or switch scenes. Only the
 * main map gets a navi object, so scene changes and rebuild do nothing on the others. releaseMap
 * tears down in roughly the reverse order and clears the references that the null checks test.
 */
package com.cynetia.solution.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.amap.AppInterfaces;
import com.amap.api.services.network.SLog;
import com.amap.api.services.network.MapDslPathResolver;
import com.amap.api.services.network.MapDslPathResolver.Holder;
import com.amap.api.services.network.AMapControllerHelper;
import com.amap.api.services.network.AMapEventHelper;
import com.amap.api.services.network.CynetiaVMapManager;
import com.amap.api.services.network.LabelValueJoiner;
import com.amap.api.services.network.VMapTextureLoader;
import com.autonavi.ae.gmap.AMapController;
import com.autonavi.ae.gmap.glinterface.GLGeoPoint;
import com.autonavi.jni.ae.gmap.utils.GLMapUtil;
import com.autonavi.jni.eyrie.amap.tbt.NaviPageType;
import com.autonavi.jni.eyrie.amap.tbt.NaviSceneType;
import com.autonavi.jni.vmap.business.VMapBusinessManager;
import com.autonavi.jni.vmap.dsl.IVMapDslManagerEx;
import com.autonavi.jni.vmap.dsl.IVMapPageLifeManagerEx;
import com.autonavi.jni.vmap.dsl.MapSceneObjDef;
import com.autonavi.jni.vmap.dsl.VMapDslEventCenter;
import com.autonavi.jni.vmap.dsl.VMapLocalService;
import com.autonavi.jni.vmap.dsl.VMapSceneWrapper;
import com.autonavi.jni.vmap.dsl.listener.IVMapTrafficOnOffChangeListener;
import com.autonavi.jni.vmap.texture.VMapTextureLoaderManager;
import com.cynetia.navisdk.assembly.business.NewAMapManager;
import com.cynetia.navisdk.interfaces.ICynetiaScreenShotCallback;
import com.cynetia.navisdk.slog.SExceptionLog;
import com.cynetia.navisdk.slog.SLogCore;
import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.solution.R;
import com.cynetia.solution.map.interfaces.IMapSceneChange;
import com.cynetia.solution.map.interfaces.CynetiaMapEventListener;
import com.cynetia.solution.map.interfaces.CynetiaMapTrafficOnOffChangeListener;
import com.cynetia.solution.map.utils.LatLng;
import com.cynetia.solution.map.utils.LatLngBounds;
import com.cynetia.solution.navi.CynetiaNavi;
import com.cynetia.solution.overlay.CustomOverlayManager;

import java.util.ArrayList;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 高德地图渲染容器
 */
public class CynetiaMapView extends LinearLayout {

    private static final String TAG = "CynetiaMapView";

    /**
     * 页面ID前缀
     */
    private static final String PAGE_ID_PREFIX = "VMap_Page_";
    /**
     * 默认导航场景
     */
    private static final int DEFAULT_SCENE_TYPE = NaviSceneType.Drive.value();
    /**
     * 默认页面打开模式
     */
    private static final int DEFAULT_LAUNCH_MODE = 1;
    /**
     * 默认引擎展示模式
     */
    private static final int DEFAULT_PAGE_MODE = 1;
    /**
     * 地图初始页面类型
     */
    private static final int DEFAULT_PAGE_TYPE = NaviPageType.Guide.value();
    /**
     * 地图引擎ID
     */
    private int mEngineId;
    /**
     * 场景类型
     */
    private int mSceneType = 2;

    private AMapControllerHelper mAMapControllerHelper;
    /**
     * Shared controller from AMapController.getInstance(); each call passes mEngineId to pick this
     * map, so calls made before init fail on a null reference.
     */
    private AMapController mMapController;
    private AMapEventHelper mAMapEventHelper;
    /**
     * Set once in init, e.g. engine id 3 gives "VMap_Page_3"; the same id is used to open, show
     * and destroy the page and to create scenes.
     */
    private String mPageId;
    private NewAMapManager mNewAMapManager;
    /**
     * Null before init and after releaseMap; several methods test it so they do nothing in those
     * states.
     */
    private CynetiaVMapManager mCynetiaVMapManager;
    private VMapTextureLoader mVMapTextureLoader;
    /**
     * Created only when init gets isMainMapEng true, and cleared by releaseMap; changeScene,
     * rebuild and releaseMap check it before use.
     */
    private CynetiaNavi mCynetiaNavi;
    /**
     * 是否是主地图实例，默认false
     */
    private boolean mIsMainMap;

    /**
     * 根据 mEngineId 生成 mPageId
     *
     * @return pageId
     */
    private String createPageId() {
        // Example: engine id 0 gives "VMap_Page_0", so page ids differ only if engine ids do.
        return PAGE_ID_PREFIX + mEngineId;
    }

    /**
     * All four constructors call this, so the layout is attached however the view is created,
     * while no engine work happens until init.
     */
    private void initView(Context context) {
        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.new_map_activity, this, true);
    }

    public CynetiaMapView(Context context) {
        super(context);
        initView(context);
    }

    public CynetiaMapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CynetiaMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CynetiaMapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 将导航场景类型转换为定位服务使用的场景类型
     *
     * @return 1 对应 6，4 对应 7，其余为 5
     */
    private int getLocationSceneType(int sceneType) {
        // Any value other than 1 or 4 falls to 5; mSceneType starts at 2, so the first scene
        // change reports 5 as the old scene.
        int type;
        switch (sceneType) {
            case 1:
                type = 6;
                break;
            case 4:
                type = 7;
                break;
            default:
                type = 5;
                break;
        }
        return type;
    }

    /**
     * 初始化地图
     *
     * @param activity     宿主页面
     * @param isMainMapEng 是否是主地图实例，true是默认实例，false是多地图实例
     */
    public void init(Activity activity, boolean isMainMapEng) {
        mIsMainMap = isMainMapEng;
        // The manager is built before loadMap, and the engine id can only be read after loading.
        mNewAMapManager = new NewAMapManager(activity, this, isMainMapEng);
        // 加载地图
        mNewAMapManager.loadMap();
        // 加载完成监听
        mNewAMapManager.setMapLoaderListener(() -> CustomOverlayManager.getInstance().setSCTXNaviViewInitFinish());
        // This id keys the texture loader, the map registry, the helpers and the navi object
        // created further down.
        mEngineId = mNewAMapManager.getMapEngineID();
        // The page id is built from the engine id that loadMap gave, so each map has its own page.
        mPageId = createPageId();
        mCynetiaVMapManager = new CynetiaVMapManager(mPageId);
        SLog.i("CynetiaVMapManager", "open", "engineID:" + mEngineId + ",scene:" + DEFAULT_SCENE_TYPE
                + ",launchMode:1,pageType:" + DEFAULT_PAGE_TYPE + ",pageMode:1");
        // 按场景选择页面组件
        String componentTokens;
        // DEFAULT_SCENE_TYPE is a constant, so every init takes the same branch; the last list is
        // used for any scene that is neither Ride nor Walk.
        if (DEFAULT_SCENE_TYPE == NaviSceneType.Ride.value()) {
            componentTokens = "10115,10118,10119,10605,10105,10113,80000,20003,10633";
        } else if (DEFAULT_SCENE_TYPE == NaviSceneType.Walk.value()) {
            componentTokens = "10115,10118,10119,10605,10401,10110,80000,20003,10633";
        } else {
            componentTokens = "10208,10219,10227,20003,70000,10303,10101,10206,10203,10226,10205,10209,10602,10608,10632";
        }
        // Hand-built JSON: the token list is pasted as-is between square brackets, so it must stay
        // a comma-separated list of numbers for the string to parse.
        String pageParams = "{\n\"module\": {\n\"name\": \"eyrie\",\n\"param\": {\n\"launchMode\": 1,\n\"engineId\": "
                + mEngineId + ",\n\"sceneType\": " + DEFAULT_SCENE_TYPE + ",\n\"pageType\": " + DEFAULT_PAGE_TYPE
                + ",\n\"componentTokens\": [" + componentTokens
                + "],\n\"pageMode\": 1\n}\n},\n\"properties\": {\n\"theme\": {\n\"modeFirst\": false\n}\n}\n}";
        // The map view is created first, then the page is opened with the JSON above, then shown;
        // show and open both need the page id made earlier.
        VMapLocalService.get(IVMapPageLifeManagerEx.class).newMapView(mEngineId);
        VMapLocalService.get(IVMapPageLifeManagerEx.class).open(mEngineId, mPageId, pageParams, "", true, false,
                "default", 0);
        VMapLocalService.get(IVMapPageLifeManagerEx.class).show(mEngineId, mPageId, false, false);
        if (mIsMainMap) {
            // The "gps" business is attached only for the main map, but automatic location
            // fetching on the next line is turned on for every map.
            VMapBusinessManager.attachBusiness("gps", null, mEngineId);
        }
        VMapBusinessManager.enableAutomaticGetLocation(true);
        mVMapTextureLoader = new VMapTextureLoader();
        // The loader is kept in a field so releaseMap can remove the same instance from this
        // engine's loader list.
        VMapTextureLoaderManager.get(mEngineId).addLoader(mVMapTextureLoader);
        // Registers this view under its engine id; releaseMap removes it with removeMapView.
        CynetiaMapManager.getInstance().addMapView(mEngineId, this, mIsMainMap);
        mMapController = AMapController.getInstance();
        mAMapControllerHelper = new AMapControllerHelper(mMapController, mEngineId);
        mAMapEventHelper = new AMapEventHelper(mEngineId, mMapController, mCynetiaVMapManager);
        if (mIsMainMap) {
            // Only the main map gets a navi object and becomes the registry's main engine; the
            // navi starts on the same page id with the default scene, page type and launch mode.
            mCynetiaNavi = new CynetiaNavi(mEngineId, mNewAMapManager.getActivityId());
            CynetiaMapManager.getInstance().setMainMapEngineId(mEngineId);
            mCynetiaNavi.init(DEFAULT_SCENE_TYPE, DEFAULT_PAGE_TYPE, DEFAULT_LAUNCH_MODE, mPageId);
        }
    }

    /**
     * The steps run in a fixed order: tell the location service the old scene is ending, create
     * the new scene, store its id, update mSceneType, run the callback, then report the new scene
     * as active. Example: moving from the initial 2 to 1 sends 5 with false, then 6 with true.
     */
    private void applyScene(int sceneType, IMapSceneChange callback) {
        // 通知定位场景切换开始，传入的是上一个场景的类型
        AppInterfaces.getLocationService().notifySceneChanged(getLocationSceneType(mSceneType), false);

        SLog.i(TAG, "changeScene", "destroyScene", "onExecuteEnd");
        // mCynetiaNavi is used without a check because this only runs from changeScene's
        // destroyScene callback, which is reached only when it is non-null.
        int sceneId = mCynetiaNavi.createScene(sceneType, DEFAULT_PAGE_TYPE, DEFAULT_PAGE_MODE, mPageId);
        AdapterEnv.setSceneId(sceneId);
        // Updated only after createScene returns, which is why the first notification above still
        // carries the previous scene's type.
        mSceneType = sceneType;
        // Runs before the second location notification and the log-scene update, so the callback
        // sees the new scene id already set in AdapterEnv.
        callback.onSceneChangeFinish();

        AppInterfaces.getLocationService().notifySceneChanged(getLocationSceneType(mSceneType), true);

        SLogCore.getInstance().setCalScene(sceneType);
    }

    /**
     * 修改引擎对应的场景
     * <p>
     * 该方法为异步执行：先销毁当前场景，再创建新场景
     *
     * @param sceneType 场景类型，有效值 {@link NaviSceneType}
     * @param params    维持原有接口参数，仅用于日志
     * @param callback  场景切换所需要的所有操作全部执行完成的回调，回调执行后表示可以做相关场景的操作工作了
     */
    public void changeScene(int sceneType, String params, IMapSceneChange callback) {
        // params is only written to the log; it does not reach the scene code.
        SLog.i(TAG, "changeScene", "engineID:" + mEngineId + ",scene:" + sceneType + ",params:" + params);
        if (mCynetiaNavi != null) {
            // Nothing happens on a map created with isMainMapEng false, because mCynetiaNavi is
            // set only for the main map. The new scene is built from the destroyScene callback,
            // not before this method returns.
            mCynetiaNavi.destroyScene(() -> applyScene(sceneType, callback));
        }
    }

    /**
     * 清除所有图层
     */
    public void clearAllLayers() {
        SLog.i(TAG, "clearAllLayers", "engineID:" + mEngineId);
        // Does nothing before init or after releaseMap, when the VMap manager is null.
        if (mCynetiaVMapManager != null) {
            VMapSceneWrapper.getInstance(mEngineId, MapSceneObjDef.BundleToken.kANDBundleMain)
                    .setClearAllLayers(mCynetiaVMapManager.pageId);
        }
    }

    /**
     * 结束所有动画
     */
    public void finishAllAnimations() {
        SLog.i(TAG, "finishAllAnimations", "");
        // Same engine call as removeAllAnimations.
        mMapController.finishAllAnimations(mEngineId);
    }

    /**
     * 强制刷新一次
     */
    public void forceRefresh() {
        SLog.i(TAG, "forceRefresh", "");
        mMapController.refreshRender(mEngineId);

    }

    /**
     * 获取引擎ID
     */
    public int getEngineId() {
        SLog.i(TAG, "getEngineId", "engineId:" + mEngineId);
        return mEngineId;
    }

    /**
     * 获取地图中心点经纬度
     */
    public double[] getMapCenter() {
        GLGeoPoint center = mMapController.getMapCenter(mEngineId);
        // The engine returns the center as pixel coordinates; converting them at level 20, the
        // level animateTo uses for the reverse step, gives index 0 as longitude and index 1 as
        // latitude.
        double[] coord = GLMapUtil.pixelToLonLat(center.x, center.y, 20);
        SLog.i(TAG, "getMapCenter", "lon:" + coord[0] + ",lat:" + coord[1]);
        return coord;
    }

    /**
     * 获取地图DSL
     */
    public String getMapDsl() {
        SLog.i(TAG, "getMapDsl", "engineID:" + mEngineId);
        // Stays null when the VMap manager is missing, i.e. before init or after releaseMap.
        String result = null;
        if (mCynetiaVMapManager != null) {
            result = VMapLocalService.get(IVMapDslManagerEx.class).getDSL(mEngineId, mCynetiaVMapManager.pageId);
        }
        return result;
    }

    /**
     * 获取View左上角坐标
     */
    public Point getMapViewLeftTop() {
        Point leftTop = mMapController.getMapViewLeftTop(mEngineId);
        SLog.i(TAG, "getMapViewLeftTop", "point:" + leftTop.x + "," + leftTop.y);
        return leftTop;
    }

    public String getPageId() {
        return mPageId;
    }

    /**
     * 获取实时交通状态，开启返回1，否则返回0
     */
    public int getTrafficState() {
        SLog.i(TAG, "getTrafficState", "");
        boolean trafficState = mMapController.getTrafficState(mEngineId);
        // Maps the engine's boolean to 1 for on and 0 for off.
        return trafficState ? 1 : 0;
    }

    /**
     * 获取底图比例尺级别
     */
    public int getZoomLevel() {
        int zoomLevel = mMapController.getZoomLevel(mEngineId);
        SLog.i(TAG, "getZoomLevel", "zoomLevel:" + zoomLevel);
        return zoomLevel;
    }

    public void lockMapAngle(boolean isLocked) {
        SLog.i(TAG, "lockMapAngle", "isLocked:" + isLocked);
        if (isLocked) {
            // Locking passes false as the second argument; unlocking takes only the engine id.
            mMapController.lockMapAngle(mEngineId, false);
        } else {
            mMapController.unlockMapAngle(mEngineId);
        }
    }

    public void lockMapCameraDegree(boolean isLocked) {
        SLog.i(TAG, "lockMapCameraDegree", "isLocked:" + isLocked);
        if (isLocked) {
            // Same lock and unlock pattern as lockMapAngle, for the camera degree.
            mMapController.lockMapCameraDegree(mEngineId, false);
        } else {
            mMapController.unlockMapCameraDegree(mEngineId);
        }
    }

    /**
     * 展示多个点位
     *
     * @param top       上
     * @param left      左
     * @param right     右
     * @param bottom    下
     * @param animation 动画时间
     * @param json      点位信息，格式[{“lon”: value, “lat”: value},...]
     */
    public void mapPreviewLocations(int top, int left, int right, int bottom, int animation, JSONArray json) {
        SLog.i(TAG, "mapPreviewLocations", "top:" + top + ",left:" + left + ",right:" + right + ",bottom" +
                ":" + bottom + ",animation:" + animation + ",locationsDatas:" + json);
        Pair result;
        // Parsing and fitting share one try: a null array or an entry that is not an object is
        // logged, result becomes null and no animation starts.
        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int index = 0; index < json.length(); index++) {
                JSONObject location = json.getJSONObject(index);
                // optDouble gives NaN when a key is missing or not numeric, so such a point still
                // goes to the builder.
                double lon = location.optDouble("lon");
                double lat = location.optDouble("lat");
                // LatLng takes latitude first, the reverse of the lon and lat order in the JSON.
                builder.include(new LatLng(lat, lon, true));
            }
            // fitBounds takes the paddings in left, right, top, bottom order, unlike this method's
            // parameters, and is given the map's current width and height for this engine id.
            result = mAMapControllerHelper.fitBounds(left, right, top, bottom, builder.build(),
                    mAMapControllerHelper.mapController.getMapWidthByEngineId(mAMapControllerHelper.engineId),
                    mAMapControllerHelper.mapController.getMapHeightByEngineId(mAMapControllerHelper.engineId));
        } catch (Exception e) {
            SExceptionLog.e("AMapControllerHelper", "AMapControllerHelper-mapPreviewLocations", e);
            result = null;
        }
        if (result != null) {
            // The fitted zoom is a Float truncated toward zero, e.g. 15.8 becomes level 15.
            int zoomLevel = ((Float) result.first).intValue();
            Point center = (Point) result.second;
            int centerX = center.x;
            int centerY = center.y;
            SLog.i(TAG, "mapPreviewLocations", "zoomLevel:" + zoomLevel + ",centerX:" + centerX + ",centerY" +
                    ":" + centerY);
            CynetiaVMapManager vMapManager = mCynetiaVMapManager;
            // The fitted center is in pixel space; converting it at level 20 gives the longitude
            // and latitude for the animation target.
            double[] coord = GLMapUtil.pixelToLonLat(centerX, centerY, 20);
            MapSceneObjDef.AnimationGroupInfo info = new MapSceneObjDef.AnimationGroupInfo();
            info.maplevel = zoomLevel;
            MapSceneObjDef.PointCoord mapCenter = new MapSceneObjDef.PointCoord();
            mapCenter.lon = coord[0];
            mapCenter.lat = coord[1];
            info.mapCenter = mapCenter;
            // The animation parameter is used directly as the group animation duration.
            info.duration = animation;
            // Uses the page id from the VMap manager; a null manager here, before init or after
            // releaseMap, throws outside the try block.
            VMapSceneWrapper.getInstance(mEngineId, MapSceneObjDef.BundleToken.kCXXBundleVmap)
                    .setAddGroupAnimation(vMapManager.pageId, info);
        }
    }

    /**
     * 通知导航重建
     */
    public void rebuild() {
        SLog.i(TAG, "rebuild", "engineID:" + mEngineId);
        if (mCynetiaNavi != null) {
            // Sent only on the main map, where the navi object exists; on other maps rebuild does
            // nothing.
            mCynetiaNavi.sendCommand(96, "");
        }
    }

    public void releaseMap() {
        // Teardown order: end the scene, unhook textures and destroy the page, release the
        // manager, unregister from the registry, then clear references.
        SLog.i(TAG, "releaseMap", "");

        // 释放资源
        if (mIsMainMap && mCynetiaNavi != null) {
            // A null callback ends the scene without creating a new one, unlike changeScene.
            mCynetiaNavi.destroyScene(null);
        }

        if (mCynetiaVMapManager != null) {
            // Removes the same loader instance that init added for this engine id.
            VMapTextureLoaderManager.get(mEngineId).removeLoader(mVMapTextureLoader);
            SLog.i("CynetiaVMapManager", "destroy", "engineID:" + mEngineId);
            VMapLocalService.get(IVMapPageLifeManagerEx.class).destroy(mEngineId, mCynetiaVMapManager.pageId, false);
        }

        if (mNewAMapManager != null) {
            mNewAMapManager.release();
        }

        // Runs even when init never ran, with mEngineId still 0, and again on a second releaseMap
        // call.
        CynetiaMapManager.getInstance().removeMapView(mEngineId);

        // Clearing these turns later calls to changeScene, rebuild, clearAllLayers, getMapDsl and
        // screenShotToFile into no-ops, while mMapController and mAMapEventHelper keep their
        // references.
        mCynetiaNavi = null;
        mCynetiaVMapManager = null;
        mNewAMapManager = null;
    }

    /**
     * 移除所有动画
     */
    public void removeAllAnimations() {
        SLog.i(TAG, "removeAllAnimations", "");
        mMapController.finishAllAnimations(mEngineId);
    }

    public void renderPause() {
        SLog.i(TAG, "renderPause", "");
        mMapController.renderPause(mEngineId);

    }

    public void renderResume() {
        SLog.i(TAG, "renderResume", "");
        mMapController.renderResume(mEngineId);
    }

    /**
     * 路线展示
     *
     * @param startLon      起点经度
     * @param startLat      起点纬度
     * @param endLon        终点经度
     * @param endLat        终点纬度
     * @param paddingLeft   界面左边的padding
     * @param paddingTop    界面上方的padding
     * @param paddingRight  界面右边的padding
     * @param paddingBottom 界面下方的padding
     * @param animationTime 动画时长
     */
    public void routePreview(double startLon, double startLat, double endLon, double endLat, int paddingLeft,
                             int paddingTop, int paddingRight, int paddingBottom, int animationTime) {
        SLog.i(TAG, "routePreview", "lon1:" + startLon + ",lat1:" + startLat + ",lon2:" + endLon + ",lat2:" +
                endLat + ",leftOffSet:" + paddingLeft + ",topOffSet:" + paddingTop + ",rightOffSet:" + paddingRight +
                ",bottomOffSet" + ":" + paddingBottom + ",animationTime:" + animationTime);

        // A zero coordinate is only logged; the preview still runs with it.
        if (startLon == 0.0 || startLat == 0.0 || endLon == 0.0 || endLat == 0.0) {
            SLog.e(TAG, "routePreview", "invalid lon or lat",
                    "lon1:" + startLon + ",lat1:" + startLat + ",lon2:" + endLon + ",lat2:" + endLat);
        }
        JSONArray json = new JSONArray();
        try {
            // JSONObject.put throws for NaN or infinite doubles; the catch below logs it and skips
            // the preview.
            json.put(new JSONObject().put("lon", startLon).put("lat", startLat));
            json.put(new JSONObject().put("lon", endLon).put("lat", endLat));
            // paddingTop goes first because mapPreviewLocations takes top, left, right, bottom.
            mapPreviewLocations(paddingTop, paddingLeft, paddingRight, paddingBottom, animationTime, json);
        } catch (Exception e) {
            SExceptionLog.e(TAG, "routePreview", e);
        }
    }

    /**
     * 保存截图到本地文件
     */
    public void screenShotToFile(ICynetiaScreenShotCallback callback) {
        SLog.i(TAG, "screenShotToFile", "engineID:" + mEngineId);
        // After releaseMap or before init the manager is null, so the callback is never invoked by
        // this method.
        if (mNewAMapManager != null) {
            mNewAMapManager.screenShotToFile(callback);
        }
    }

    /**
     * 屏幕坐标转换为地图坐标
     */
    public double[] screenToLonLat(int x, int y) {
        Point geoPoint = mMapController.screenToLonLat(mEngineId, x, y);
        // The engine gives the screen point as map pixel coordinates, converted at level 20 into
        // longitude at index 0 and latitude at index 1.
        double[] coord = GLMapUtil.pixelToLonLat(geoPoint.x, geoPoint.y, 20);
        SLog.i(TAG, "screenToLonLat", "x:" + x + ",y:" + y + "| lon:" + coord[0] + ",lat:" + coord[1]);
        return coord;
    }

    /**
     * 设置手势缩放中心点类型，有效值为 0 或 1
     */
    public void setGestureCenterType(int centerType) {
        SLog.i(TAG, "setGestureCenterType", "engineID:" + mEngineId + ",centerType" + ":" + centerType);
        // Only 0 and 1 pass; e.g. 2 or -1 is logged as a warning and ignored.
        if (centerType < 0 || centerType > 1) {
            SLog.w(TAG, "setGestureCenterType", "centerType:" + centerType + " is invalid.");
            return;
        }
        // Like clearAllLayers, this needs the VMap manager, so it has no effect before init or
        // after releaseMap.
        if (mCynetiaVMapManager != null) {
            VMapSceneWrapper.getInstance(mEngineId, MapSceneObjDef.BundleToken.kANDBundleMain)
                    .setGestureCenterType(mCynetiaVMapManager.pageId, centerType);
        }
    }

    /**
     * 设置地图视角
     *
     * @param angle 地图视角角度
     */
    public void setMapAngle(float angle) {
        SLog.i(TAG, "setMapAngle", "angle:" + angle);
        mMapController.setMapAngle(mEngineId, angle);
    }

    /**
     * 按经纬度设置地图中心点
     */
    public void setMapCenterBylonlat(double lon, double lat) {
        SLog.i(TAG, "setMapCenterBylonlat", "lon:" + lon + ",lat:" + lat);
        mMapController.setMapCenterBylonlat(mEngineId, lon, lat);
    }

    /**
     * 设置底图中心点
     */
    public void setMapCenterScreen(int geox, int geoy, int screenx, int screeny) {
        SLog.i(TAG, "setMapCenterScreen", "geox:" + geox + ",geoy:" + geoy + ",screenx:" + screenx +
                ",screeny:" + screeny);
        // Geo and screen values go to the engine unchanged; no conversion between lon/lat and
        // pixels happens here.
        mMapController.setMapCenterScreen(mEngineId, geox, geoy, screenx, screeny);
    }

    /**
     * 设置地图比例尺级别
     */
    public void setMapLevel(int level) {
        SLog.i(TAG, "setMapLevel", "level:" + level);
        // The int overload drops the engine's boolean result, which setMapLevel(float) below
        // returns.
        mMapController.setMapLevel(mEngineId, level);
    }

    /**
     * 设置地图最大缩放级别约束
     */
    public boolean setMapMaxLevel(float zoomer) {
        SLog.i(TAG, "setMapMaxLevel", "zoomer:" + zoomer);
        // Returns the engine's result as is; this method does not check the value.
        return mMapController.setMapMaxLevel(mEngineId, zoomer);
    }

    /**
     * 设置地图最小缩放级别约束
     */
    public boolean setMapMinLevel(float zoomer) {
        SLog.i(TAG, "setMapMinLevel", "zoomer:" + zoomer);
        return mMapController.setMapMinLevel(mEngineId, zoomer);
    }

    /**
     * 设置控件左上角坐标
     */
    public void setMapViewLeftTop(int left, int top) {
        // Only the log line uses the joiner; the engine gets the raw left and top.
        SLog.i(TAG, "setMapViewLeftTop", LabelValueJoiner.join("left:", left, ",top:", top));
        mMapController.setMapViewLeftTop(mEngineId, left, top);
    }

    /**
     * 将屏幕上的点设置为地图中心
     */
    public void setPointToCenter(int x, int y) {
        SLog.i(TAG, "setPointToCenter", LabelValueJoiner.join("x:", x, ",y:", y));
        // x and y are screen coordinates passed straight to the engine.
        mMapController.setPointToCenter(mEngineId, x, y);
    }

    public void setTrafficState(boolean isTrafficOn) {
        SLog.i(TAG, "setTrafficState", "isTrafficOn:" + isTrafficOn);
        // The engine call is made even if the state already matches; getTrafficState reads the
        // result back as 1 or 0.
        mMapController.setTrafficState(mEngineId, isTrafficOn);
    }

    public void setZoomLevel(float zoomLevel) {
        SLog.i(TAG, "setZoomLevel", "level:" + zoomLevel);
        // Same engine call as setMapLevel(float), but the boolean result is not returned.
        mMapController.setMapLevel(mEngineId, zoomLevel);
    }

    public void showLabel(boolean isShow) {
        SLog.i(TAG, "showLabel", "flag:" + isShow);
        mMapController.showLabel(mEngineId, isShow);
    }

    /**
     * 动画改变底图比例尺级别到指定级别
     */
    public void animateZoomTo(float zoomLevel) {
        SLog.i(TAG, "animateZoomTo", "dstLevel:" + zoomLevel);
        mMapController.animateZoomTo(mEngineId, zoomLevel);
    }

    /**
     * 动画方式旋转地图
     */
    public void animateRoateTo(float to) {
        SLog.i(TAG, "animateRoateTo", "dstAngle:" + to);
        mMapController.animateRoateTo(mEngineId, to);
    }

    /**
     * 动画方式定位到设置的地图中心点
     */
    public void animateTo(double lon, double lat, int level, int duration) {
        SLog.i(TAG, "animateTo", "lon:" + lon + ",lat:" + lat + ",zoomLevel:" + level + ",duration:" + duration);
        // Longitude and latitude become pixel coordinates at level 20, the reverse of the
        // conversion used in getMapCenter and screenToLonLat.
        int[] geo = GLMapUtil.lonLatToPixel(lon, lat, 20);
        GLGeoPoint geoPoint = new GLGeoPoint(geo[0], geo[1]);
        mMapController.animateTo(mEngineId, geoPoint, level, duration);
    }

    public void updateMapDsl(String mapDsl) {
        SLog.i(TAG, "updateMapDsl", "engineID:" + mEngineId + ",dsl:" + mapDsl);
        // Copied to a local once, so the null check and the later page id use the same reference.
        CynetiaVMapManager vMapManager = mCynetiaVMapManager;
        if (vMapManager != null) {
            SLog.i("CynetiaVMapManager", "updateMapDsl", "engineID:" + mEngineId + ",dsl:" + mapDsl);
            // Path rewriting happens only when the DSL mentions "layers"; otherwise it is sent
            // unchanged, and an empty or null DSL is also passed to updateDsl.
            if (!TextUtils.isEmpty(mapDsl) && mapDsl.contains("layers")) {
                MapDslPathResolver pathResolver = Holder.INSTANCE;
                // 替换 DSL 中的 path:// 路径
                if (!TextUtils.isEmpty(mapDsl) && mapDsl.contains("path://")) {
                    // All matches are collected before any replacement, so the matcher never scans
                    // a string that is being changed.
                    ArrayList<String> paths = new ArrayList<>();
                    Matcher matcher = pathResolver.pathPattern.matcher(mapDsl);
                    while (matcher.find()) {
                        paths.add(matcher.group(0));
                    }
                    for (String path : paths) {
                        // String.replace changes every occurrence, so a path found twice is fully
                        // replaced on its first pass.
                        mapDsl = mapDsl.replace(path, MapDslPathResolver.resolve(path));
                    }
                }
                SLog.d("CynetiaVMapManager", "updateMapDsl", "newDsl:" + mapDsl);
            }
            // The DSL is applied with the home bundle token for this engine and page.
            VMapLocalService.get(IVMapDslManagerEx.class)
                    .updateDsl(MapSceneObjDef.BundleToken.kANDBundleAmapHome, mEngineId, vMapManager.pageId, mapDsl);
        }
    }

    /**
     * 调整地图比例尺等级+1
     */
    public void zoomIn() {
        SLog.i(TAG, "zoomIn", "");
        // One level per call, through the engine's own zoom step.
        mMapController.zoomIn(mEngineId);
    }

    /**
     * 调整地图比例尺等级-1
     */
    public void zoomOut() {
        SLog.i(TAG, "zoomOut", "");
        mMapController.zoomOut(mEngineId);
    }

    /**
     * 设置地图比例尺级别
     */
    public boolean setMapLevel(float zoomer) {
        SLog.i(TAG, "setMapLevel", "zoomer:" + zoomer);
        // Returns the engine's boolean, unlike the int overload above.
        return mMapController.setMapLevel(mEngineId, zoomer);
    }

    /**
     * 地图注册事件监听器
     *
     * @param eventName 地图事件名
     * @param listener  监听回调函数
     */
    public void addEventListener(String eventName, CynetiaMapEventListener listener) {
        SLog.i(TAG, "setEventListener", "eventName:" + eventName + ",listener:" + listener);
        // listener 为空时直接返回
        if (listener == null) {
            return;
        }
        // Stored in the event helper under the event name, and removeEventListener removes it by
        // the same name; this needs init, since the helper is null before it.
        mAMapEventHelper.eventListeners.put(eventName, listener);
    }

    /**
     * 设置交通状态改变监听
     */
    public void setCynetiaMapTrafficOnOffChangeListener(CynetiaMapTrafficOnOffChangeListener listener) {
        if (mCynetiaVMapManager != null) {
            // The method reference is bound to listener, so a null listener throws a
            // NullPointerException here.
            IVMapTrafficOnOffChangeListener vMapListener = listener::onTrafficOnOffChange;
            // Each call registers a new wrapper with this engine's event center, and this class
            // never unregisters it.
            VMapDslEventCenter.getInstance(mEngineId).registerListener(vMapListener);
        }
    }

    /**
     * 移除指定事件注册的地图事件监听器
     *
     * @param eventName 地图事件名
     */
    public void removeEventListener(String eventName) {
        SLog.i(TAG, "removeEventListener", "eventType:" + eventName);
        // Works only after init, which creates the event helper.
        mAMapEventHelper.eventListeners.remove(eventName);
    }

    public String mapContentApprovalNumber() {
        // A fixed string, the same for every map instance and engine id.
        return "GS (2023)551号 | GS (2023)2175号";
    }
}
