package unnamed;

import android.util.Log;

/**
 * The SDKs' start, step by step: base, the providers that they call, the SDKs themselves, then,
 * once the host is set up, their start, which the components hear as the action "onSdkStart".
 */
public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    private int stage;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initBase() {
        advance(1, "base");
    }

    public synchronized void initProviders() {
        advance(2, "providers");
    }

    public synchronized void init() {
        advance(3, "sdks");
    }

    public void onSdkStart() {
        synchronized (this) {
            if (stage < 3) {
                Log.w("SdkManager", "start before init, at stage " + stage);
                return;
            }
        }
        AppStateTracker.dispatch(l -> l.onComponentAction(null, "onSdkStart", null));
    }

    private void advance(int to, String name) {
        if (stage != to - 1) {
            Log.w("SdkManager", name + " at stage " + stage);
        }
        stage = to;
    }
}
