package com.autonavi.jni.ae.pos;

/** Stand-in callback of the native positioning engine: its common events. */
public interface PosCommonObserver {
    void onSdkRequestInfo(String callbackAppName, int requestType, String requestInfo);

    void onPassSpecificRoadSegment(int sectionType, double apiTopLat, double apiTopLng, double apiBottomLat, double apiBottomLng);

    void onOnOffCarStatusChange(int state);

    void onCollectSignal(boolean obtain, int signalType);

    void onSceneUpdate(int sceneType, int sceneId);

    void onPosPerceptionChanged(int type, int guide, String naviId, String sdkInfo, int tunnelCode);
}
