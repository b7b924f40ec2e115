/*
 * Runnable that passes the map view's current center point to the page's SelectFixPoiPresenter,
 * then replays the page's center animation on its center view.
 */
package com.amap.api.services.network;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.autonavi.map.fragmentcontainer.page.AbstractBaseMapPage;
import com.autonavi.minimap.bundle.locationselect.page.SelectFixPoiFromMapPage;

public final class MapCenterUpdateTask implements Runnable {
    public final SelectFixPoiFromMapPage page;

    public MapCenterUpdateTask(SelectFixPoiFromMapPage selectFixPoiFromMapPage) {
        this.page = selectFixPoiFromMapPage;
    }

    @Override
    public final void run() {
        ((SelectFixPoiPresenter) SelectFixPoiFromMapPage.getPresenter(this.page)).updateCenter(((AbstractBaseMapPage) this.page).getMapManager().getMapView().getMapCenterGeoPoint());
        // Either field may be null; without both the view and the animation, only the presenter
        // update happens.
        View view = this.page.centerView;
        if (view != null) {
            TranslateAnimation translateAnimation = this.page.centerAnimation;
            if (translateAnimation != null) {
                view.startAnimation(translateAnimation);
                // startNow resets the animation's start time, so a reused animation plays from its
                // beginning.
                this.page.centerAnimation.startNow();
            }
        }
    }
}
