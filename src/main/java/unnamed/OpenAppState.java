package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.autonavi.business.ad.AdCacheFile;
import com.autonavi.business.ad.AdUtil;

import org.json.JSONObject;

import java.io.File;

/**
 * The open-app page kept from the marketing server, and the splash state of this start.
 */
public final class OpenAppState {
    private static volatile boolean showSplash = true;
    private static volatile boolean splashActive = true;
    private static volatile boolean showing;
    private static volatile boolean shown;

    private OpenAppState() {
    }

    private static SharedPreferences store() {
        return OpenAppPageManager.getContext().getSharedPreferences("open_app_page", Context.MODE_PRIVATE);
    }

    public static String loadConfig() {
        return store().getString("config", "");
    }

    /**
     * An empty config removes the kept page.
     */
    public static void saveConfig(String config) {
        store().edit().putString("config", config == null ? "" : config).apply();
    }

    public static OpenAppInfo parseInfo(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            return OpenAppInfo.fromJson(new JSONObject(config));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A page shows when it has images, now is inside its time window (where it has one), it has
     * not reached its show count (where it has one) and, as AdUtil.shouldShowAd asks, each image
     * that names an md5 is in AdUtil's file cache; such an image is then shown from its file.
     */
    public static boolean shouldShow(OpenAppInfo info) {
        if (info == null || info.items == null || info.items.isEmpty()) {
            return false;
        }
        long now = System.currentTimeMillis();
        if ((info.startTime > 0 && now < info.startTime) || (info.endTime > 0 && now > info.endTime)) {
            return false;
        }
        if (info.maxShowCount > 0 && PageRecorder.getShowCount(info.items.get(0)) >= info.maxShowCount) {
            return false;
        }
        for (OpenAppInfo.Item item : info.items) {
            if (!TextUtils.isEmpty(item.md5)) {
                String path = null;
                for (AdCacheFile file : AdUtil.getAdCacheFileList()) {
                    if (item.md5.equalsIgnoreCase(file.id)) {
                        path = file.filePath;
                    }
                }
                if (path == null) {
                    return false;
                }
                item.imageUrl = new File(path).toURI().toString();
            }
        }
        return true;
    }

    public static boolean isShowSplash() {
        return showSplash;
    }

    public static void setShowSplash(boolean show) {
        showSplash = show;
    }

    public static void setSplashActive(boolean active) {
        splashActive = active;
    }

    public static boolean isSplashActive() {
        return splashActive;
    }

    public static void setShowing(boolean on) {
        showing = on;
    }

    public static boolean isShowing() {
        return showing;
    }

    public static void setShown(boolean on) {
        shown = on;
    }

    public static boolean isShown() {
        return shown;
    }
}
