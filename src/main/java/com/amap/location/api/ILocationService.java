package com.amap.location.api;

import com.amap.location.type.location.Location;

/**
 * The app's location service, as its callers through AppInterfaces use it.
 */
public interface ILocationService {
    void vAppCreate();

    void vAppEnterForeBack(boolean isForeground);

    void notifyPermissionChanged();

    void notifySceneChanged(int scene, boolean enter);

    void notifyFeedback(long time);

    void enableUseSystemLocation(boolean enable);

    void enableUseSystemSignal(boolean enable);

    Location getLatestLocation();

    Location getLatestOriginalLocation();

    /** Null when the latest fix is older than the given minutes. */
    Location getLatestLocation(int validityTimeInMinutes);
}
