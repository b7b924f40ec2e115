package unnamed;

import com.valdevia.android.network.api.INetworkService;

import org.json.JSONObject;

/**
 * Asks the marketing server for the open-app page of the next start and keeps it: an answer with
 * a page replaces the kept one, an answer without one removes it, a failed request keeps it. A
 * check that is not forced runs once a start.
 */
public class AdUpdateChecker {
    private static final AdUpdateChecker INSTANCE = new AdUpdateChecker();
    private static final long INTERVAL = 30 * 60 * 1000;

    private volatile boolean checked;
    private volatile long lastCheck;

    public static AdUpdateChecker getInstance() {
        return INSTANCE;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Another check is due half an hour after the last one.
     */
    public boolean needsCheck() {
        return !checked || System.currentTimeMillis() - lastCheck > INTERVAL;
    }

    public void checkAdUpdate(boolean force) {
        if (!force && checked) {
            return;
        }
        checked = true;
        lastCheck = System.currentTimeMillis();
        JSONObject request = new JSONObject();
        try {
            request.put("url", OpenAppPageManager.getServerHost() + "/api/v1/marketing/driver/operation/openAppPage");
            request.put("method", "post");
            request.put("body", new JSONObject().put("businessType", 11));
        } catch (Exception ignore) {
        }
        ((INetworkService) ServiceLocator.getService(INetworkService.class)).fetch(request.toString(), result -> {
            if (result.getStatusCode() != 200) {
                return;
            }
            try {
                JSONObject data = new JSONObject(result.getResponse()).optJSONObject("data");
                OpenAppState.saveConfig(data == null ? "" : data.toString());
            } catch (Exception e) {
                Logger2.error(e);
            }
        });
    }
}
