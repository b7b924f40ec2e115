package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.business.ad.AdUtil;

import java.util.List;

/**
 * How often the open-app page was shown, and the last images shown. The show count is the splash
 * ad's, kept by AdUtil under the page's first image (one ad a device), so a new page counts from 0.
 */
public final class PageRecorder {
    private PageRecorder() {
    }

    private static SharedPreferences store() {
        return OpenAppPageManager.getContext().getSharedPreferences("open_app_page_records", Context.MODE_PRIVATE);
    }

    public static int getShowCount(OpenAppInfo.Item item) {
        return AdUtil.getShowTimes(item.id);
    }

    public static void updateShowCount(List<OpenAppInfo.Item> items) {
        AdUtil.updateShowTimes(items.get(0).id, getShowCount(items.get(0)) + 1);
    }

    public static void saveShowRecords(List<OpenAppInfo.Item> items) {
        StringBuilder ids = new StringBuilder();
        for (OpenAppInfo.Item item : items) {
            ids.append(ids.length() == 0 ? "" : ",").append(item.id);
        }
        store().edit().putString("last_shown", ids.toString()).putLong("last_shown_time", System.currentTimeMillis()).apply();
    }
}
