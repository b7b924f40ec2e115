package unnamed;

import android.text.TextUtils;

import com.autonavi.business.ad.AdDownloadManager;
import com.autonavi.business.ad.AdUtil;
import com.valdevia.android.network.api.INetworkService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Asks the marketing server for the open-app page of the next start and keeps it: an answer with
 * a page replaces the kept one, an answer without one removes it, a failed request keeps it. A
 * check that is not forced runs once a start. The page's images that name an md5 are downloaded
 * to AdDownloadManager's folder and listed in AdUtil's file cache.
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
        ServiceLocator.getService(INetworkService.class).fetch(request.toString(), result -> {
            if (result.getStatusCode() != 200) {
                return;
            }
            try {
                JSONObject data = new JSONObject(result.getResponse()).optJSONObject("data");
                OpenAppState.saveConfig(data == null ? "" : data.toString());
                cacheImages(OpenAppState.parseInfo(data == null ? "" : data.toString()));
            } catch (Exception e) {
                AppLogger.error(e);
            }
        });
    }

    /**
     * A kept file whose MD5 is not the image's md5 is fetched again; only a file whose MD5 matches
     * is listed in the cache, any other is deleted.
     */
    static void cacheImages(OpenAppInfo info) throws Exception {
        if (info == null) {
            return;
        }
        JSONArray cache = new JSONArray();
        for (OpenAppInfo.Item item : info.items) {
            if (TextUtils.isEmpty(item.md5)) {
                continue;
            }
            File file = new File(AdDownloadManager.mPicDirsPath, item.md5);
            if (!item.md5.equalsIgnoreCase(AdUtil.getLocalFileMD5(file))) {
                file.getParentFile().mkdirs();
                try (InputStream in = new URL(item.imageUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    AppLogger.error(e);
                }
            }
            if (item.md5.equalsIgnoreCase(AdUtil.getLocalFileMD5(file))) {
                cache.put(new JSONObject().put("id", item.md5).put("file_path", file.getAbsolutePath()));
            } else {
                file.delete();
            }
        }
        AdUtil.saveAllDownloadedRawAdFileCache(cache.toString());
    }
}
