package com.amap.location.api.listener;

import com.amap.location.type.status.LocationStatus;

/** Hears the engine's location status events. */
public interface ILocationStatusListener {
    void onEventReport(LocationStatus status);
}
