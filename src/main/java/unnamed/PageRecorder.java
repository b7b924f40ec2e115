package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * How often each open-app image was shown, and the last ones shown.
 */
public final class PageRecorder {
    private PageRecorder() {
    }

    private static SharedPreferences store() {
        return OpenAppPageManager.getContext().getSharedPreferences("open_app_page_records", Context.MODE_PRIVATE);
    }

    public static int getShowCount(OpenAppInfo.Item item) {
        return store().getInt("count_" + item.id, 0);
    }

    public static void updateShowCount(List<OpenAppInfo.Item> items) {
        SharedPreferences.Editor editor = store().edit();
        for (OpenAppInfo.Item item : items) {
            editor.putInt("count_" + item.id, getShowCount(item) + 1);
        }
        editor.apply();
    }

    public static void saveShowRecords(List<OpenAppInfo.Item> items) {
        StringBuilder ids = new StringBuilder();
        for (OpenAppInfo.Item item : items) {
            ids.append(ids.length() == 0 ? "" : ",").append(item.id);
        }
        store().edit().putString("last_shown", ids.toString()).putLong("last_shown_time", System.currentTimeMillis()).apply();
    }
}
