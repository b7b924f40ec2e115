/*
 * Lifecycle hooks for the map bundle's VApp. On create it restores overlays, registers the page
 * lifecycle listener and queues a background task. That task lazily creates the skin manager,
 * wires its listeners to the open-layer service, sets up the traffic layer and skin, and refreshes
 * layer data once the data is more than a day old. Entering the foreground also creates the skin
 * manager lazily and refreshes layer data on every entry after the first. Destroy resets
 * OpenLayerService's static state and unregisters both listeners, while the async hook handles
 * device authorisation and the first-location notification.
 */
package com.amap.bundle;

import com.amap.api.services.network.AppServices;
import com.amap.api.services.network.MapSkinManager;
import com.amap.api.services.network.VApp;
import com.amap.bundle.openlayer.service.OpenLayerService;
import com.autonavi.amap.manager.AMapServiceManager;
import com.autonavi.bundle.openlayer.api.IOpenLayerService;
import com.autonavi.map.core.IMapManager;
import com.autonavi.map.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.map.mapinterface.IMapRequestManager;
import com.autonavi.map.suspend.refactor.ISuspendManager;
import com.autonavi.minimap.bundle.maphome.api.IMapEventListener;
import com.autonavi.minimap.lifehook.LifeHookManager;

import java.util.concurrent.TimeUnit;

import unnamed.LocationService;
import unnamed.ThreadPoolManager;

public class MapBaseVAPP extends VApp {

    /**
     * The same instance is added on create and removed on destroy, so removal matches the
     * registration.
     */
    public final MapPageLifeListener pageLifeListener = new MapPageLifeListener();
    /**
     * Created lazily by either the create task or vAppEnterForeground, each under this object's
     * monitor.
     */
    public MapSkinManager mapSkin;

    @Override
    public final void vAppAsyncExecute() {
        ThreadPoolManager.getInstance().executeWithPriority(new NoOpRunnable());

        IMapRequestManager requestService = AMapServiceManager.getService(IMapRequestManager.class);
        if (requestService != null) {
            requestService.authDevice(null, null);
        }

        IMapEventListener eventListener = AMapServiceManager.getService(IMapEventListener.class);
        // Fires onFirstGetLocation only when the event listener exists and the location service
        // has a point at index 1; otherwise it asks the GPS manager to report user info.
        if (eventListener != null && AppServices.getInstance().getBundleService(LocationService.class).getPointAt(1) != null) {
            eventListener.onFirstGetLocation();
        } else {
            ISuspendManager suspendManager = DoNotUseTool.getSuspendManager();
            if (suspendManager != null && suspendManager.getGpsManager() != null) {
                suspendManager.getGpsManager().setNeedReportUserInfo(true);
            }
        }

    }

    @Override
    public final void vAppCreate() {
        IMapManager iMapManager = DoNotUseTool.getMapManager();
        if (iMapManager != null) {
            iMapManager.getOverlayManager().restoreWhenMapCreate();
        }

        MapPageLifeListener listener = this.pageLifeListener;
        if (listener != null) {
            LifeHookManager.getInstance().addListener(listener);
        }
        String taskName = "initMapSkin";
        ThreadPoolManager.InstanceHolder.INSTANCE.submit(1, new Runnable() {
            @Override
            public final void run() {
                // Locks the same monitor as vAppEnterForeground, so only whichever path runs first
                // creates the skin manager and registers its listeners; the other sees a non-null
                // mapSkin.
                synchronized (MapBaseVAPP.this) {
                    if (mapSkin == null) {
                        MapSkinManager skinManager = new MapSkinManager();
                        mapSkin = skinManager;
                        IOpenLayerService openLayerService = AppServices.InstanceHolder.INSTANCE.getBundleService(IOpenLayerService.class);
                        if (openLayerService != null) {
                            openLayerService.addLayerDataListener(skinManager.layerDataListener);
                            openLayerService.addSkinDataListener(skinManager.skinDataListener);
                        }
                    }
                }
                // The traffic layer is set up only once a map manager exists.
                if (DoNotUseTool.getMapManager() != null) {
                    IOpenLayerService openLayerService = AppServices.InstanceHolder.INSTANCE.getBundleService(IOpenLayerService.class);
                    if (openLayerService != null) {
                        openLayerService.initTrafficsOpenLayer();
                    }
                }
                MapSkinManager.initSkin();
                IOpenLayerService openLayerService = AppServices.InstanceHolder.INSTANCE.getBundleService(IOpenLayerService.class);
                if (openLayerService != null) {
                    long lastUpdateTime = openLayerService.getLayerListUpdateTime();
                    long diff = System.currentTimeMillis() - lastUpdateTime;

                    // With a day of 86,400,000 ms, a last update 30 hours ago gives a diff of
                    // 108,000,000 ms, which triggers a request; a stored time of 0 also triggers
                    // one.
                    boolean shouldUpdate = diff > TimeUnit.DAYS.toMillis(1L);
                    if (shouldUpdate) {
                        openLayerService.requestLayerData();
                    }
                }
            }
        }, taskName);
    }

    @Override
    public final void vAppDestroy() {
        if (OpenLayerService.initialized) {
            OpenLayerService.initialized = false;
            OpenLayerService.instance = null;
        }
        MapPageLifeListener listener = this.pageLifeListener;
        if (listener != null) {
            LifeHookManager.getInstance().removeListener(listener);
        }

        // Listener removal applies only when a skin manager was actually created.
        if (this.mapSkin != null) {
            IOpenLayerService openLayerService = AppServices.InstanceHolder.INSTANCE.getBundleService(IOpenLayerService.class);
            MapSkinManager skinManager = this.mapSkin;
            if (openLayerService != null) {
                openLayerService.removeLayerDataListener(skinManager.layerDataListener);
                openLayerService.removeSkinDataListener(skinManager.skinDataListener);
            }
        }
    }

    @Override
    public final void vAppEnterForeground() {
        synchronized (this) {
            if (this.mapSkin == null) {
                MapSkinManager skinManager = new MapSkinManager();
                this.mapSkin = skinManager;
                IOpenLayerService openLayerService = AppServices.InstanceHolder.INSTANCE.getBundleService(IOpenLayerService.class);
                if (openLayerService != null) {
                    openLayerService.addLayerDataListener(skinManager.layerDataListener);
                    openLayerService.addSkinDataListener(skinManager.skinDataListener);
                }
            }
        }

        // mapSkin is non-null here, because the block above creates it whenever it is missing.
        MapSkinManager a2 = this.mapSkin;
        // the first foreground entry only sets the flag; later ones refresh the layer data
        if (!a2.foregroundEntered) {
            a2.foregroundEntered = true;
        } else if (DoNotUseTool.getMapManager() != null) {
            IOpenLayerService openLayerService = AppServices.InstanceHolder.INSTANCE.getBundleService(IOpenLayerService.class);
            if (openLayerService != null) {
                openLayerService.requestLayerData();
            }
        }
    }
}
