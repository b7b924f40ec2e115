package com.autonavi.bundle.mapevent;

import android.view.MotionEvent;

import com.autonavi.wing.IBundleService;

/** The map's event service: a touch handed to it reaches the map's gestures. */
public interface IMapEventService extends IBundleService {
    void setTouchEvent(MotionEvent event);
}
