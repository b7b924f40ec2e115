/*
 * Switches map rendering on as each page starts. A page that is an AbstractBaseMapPage resumes
 * paused rendering. Any other page pauses rendering that is still running, preferring the map
 * manager's delayed pause. Page stops are ignored.
 */
package com.amap.bundle;

import androidx.annotation.NonNull;

import com.autonavi.common.IPageContext;
import com.autonavi.map.core.IMapManager;
import com.autonavi.map.fragmentcontainer.page.AbstractBaseMapPage;
import com.autonavi.map.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.map.mapinterface.IMapView;
import com.autonavi.minimap.lifehook.IPageLifeCycleManager;

import java.lang.ref.WeakReference;

public final class MapPageLifeListener implements IPageLifeCycleManager.IStartAndStopListener {

    @Override
    public final void onPageLifeStarted(@NonNull WeakReference<IPageContext> ref) {
        IMapView mapView = DoNotUseTool.getMapView();
        // The page may already have been collected, so a cleared reference leaves rendering
        // unchanged.
        IPageContext context = ref.get();
        if (mapView != null && context != null) {
            if (context instanceof AbstractBaseMapPage) {
                if (mapView.isRenderPaused()) {
                    mapView.renderResume();
                }
            } else if (!mapView.isRenderPaused()) {
                // The delayed pause goes through the map manager when one exists; otherwise the
                // view is paused immediately.
                IMapManager iMapManager = DoNotUseTool.getMapManager();
                if (iMapManager != null) {
                    iMapManager.renderPauseDelay();
                } else {
                    mapView.renderPause();
                }
            }
        }
    }

    /**
     * Rendering state changes only on page start; stop events are accepted and ignored.
     */
    @Override
    public final void onPageLifeStopped(@NonNull WeakReference<IPageContext> ref) {
    }
}
