package com.cynetia.navisdk.slog;

/** The SDK log core: asks the host for network info for each log, and tags logs with the scene. */
public class SLogCore {
    private static final SLogCore INSTANCE = new SLogCore();
    private volatile NetInfoListener netInfoListener;
    private volatile int calScene;

    public interface NetInfoListener {
        String getNetInfo();
    }

    public static SLogCore getInstance() {
        return INSTANCE;
    }

    public void setNetInfoListener(NetInfoListener listener) {
        netInfoListener = listener;
    }

    public String getNetInfo() {
        NetInfoListener listener = netInfoListener;
        return listener == null ? "" : listener.getNetInfo();
    }

    public void setCalScene(int scene) {
        calScene = scene;
    }

    public int getCalScene() {
        return calScene;
    }
}
