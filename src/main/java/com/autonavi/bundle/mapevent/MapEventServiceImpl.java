package com.autonavi.bundle.mapevent;

import android.view.MotionEvent;

import com.autonavi.annotation.BundleInterface;
import com.autonavi.jni.vmap.gesture.MapViewManager;
import com.cynetia.solution.map.CynetiaMapManager;
import com.cynetia.solution.map.CynetiaMapView;

/** The map's event service: a touch handed to it goes to the main map's gestures (VMap). */
@BundleInterface(IMapEventService.class)
public class MapEventServiceImpl implements IMapEventService {
    @Override
    public void setTouchEvent(MotionEvent event) {
        CynetiaMapView map = CynetiaMapManager.getInstance().getMainMapView();
        if (map != null && event != null) {
            MapViewManager.onTouchEvent(map.getEngineId(), event.getX(), event.getY(), event.getAction());
        }
    }
}
