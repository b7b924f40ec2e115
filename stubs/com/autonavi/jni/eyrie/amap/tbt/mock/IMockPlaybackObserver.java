// Stand-in for the TBT engine's mock interface IMockPlaybackObserver (native library).
package com.autonavi.jni.eyrie.amap.tbt.mock;

public interface IMockPlaybackObserver {
    void onBeginPlaybacking();
    void onEndPlaybacked(MockPlaybackResult result);
    boolean onPlaybacking(MockPlaybackContent content);
    void onPlaybackError(int errorID);
}
