package unnamed;

import android.app.Activity;

/**
 * Holds what the share modules share: the host app and the DingTalk handler.
 */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();

    public AppHost host;

    public DingDingHandler dingDingHandler;

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public synchronized AppHost getHost() {
        if (host == null) {
            host = new ShareHost();
        }
        return host;
    }

    public AppHost getAppContext() {
        return getHost();
    }

    /**
     * One handler serves every activity: it keeps the callback of the share in progress until
     * DingTalk's response reaches the callback screen.
     */
    public synchronized DingDingHandler getDingDingHandler(Activity activity) {
        if (dingDingHandler == null) {
            dingDingHandler = new DingDingHandler(getHost());
        }
        return dingDingHandler;
    }
}
