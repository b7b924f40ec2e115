package com.amap.location.api;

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
}
