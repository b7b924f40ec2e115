package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One open-app page as the marketing server gives it: how it shows (1 full screen, 2 full screen
 * following the main view, 3 dialog), for how many seconds, its images (each with the md5 of its
 * file, where the server names one) and its operation.
 */
public class OpenAppInfo {
    public int showType;
    public int duration;
    public int channel;
    public String channelId;
    public long operationId;
    public int sort;
    public long startTime;
    public long endTime;
    public int maxShowCount;
    public List<Item> items = new ArrayList<>();

    public static class Item {
        public String id;
        public String imageUrl;
        public String link;
        public String md5;
    }

    public static OpenAppInfo fromJson(JSONObject json) {
        OpenAppInfo info = new OpenAppInfo();
        info.showType = json.optInt("showType");
        info.duration = json.optInt("duration", 3);
        info.channel = json.optInt("channel");
        info.channelId = json.optString("channelId");
        info.operationId = json.optLong("operationId");
        info.sort = json.optInt("sort");
        info.startTime = json.optLong("startTime");
        info.endTime = json.optLong("endTime");
        info.maxShowCount = json.optInt("maxShowCount");
        JSONArray items = json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            Item item = new Item();
            item.id = o.optString("id");
            item.imageUrl = o.optString("imageUrl");
            item.link = o.optString("link");
            item.md5 = o.optString("md5");
            info.items.add(item);
        }
        return info;
    }
}
