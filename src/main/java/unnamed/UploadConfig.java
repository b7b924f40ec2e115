/*
 * Upload settings parsed from JSON: an isAliYun flag, a retry count, a volume string and a
 * blacklist of device ids. checkDeviceAllowed checks the device's Diu against the blacklist, or
 * its Adiu when the Diu is empty. It writes the result back into isAliYun, so once a device is
 * rejected, every later call returns false without another lookup.
 */
package unnamed;

import android.text.TextUtils;

import com.valdevia.android.deviceid.api.IDeviceIdService;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置数据
 */
public class UploadConfig {

    public final Set<String> blackList = new HashSet<>();
    // 默认true
    public boolean isAliYun = true;
    // 重试次数
    public int retryCount = 3;
    // 音量
    public String volume;

    public static UploadConfig fromJson(JSONObject json) {
        UploadConfig ret = new UploadConfig();
        // Only the string "1" sets the flag; a missing key yields "-1" and so false, overriding
        // the field default of true.
        ret.isAliYun = "1".equals(json.optString("isAliYun", "-1"));
        ret.retryCount = json.optInt("retryCount", 3);
        ret.volume = json.optString("volume");
        JSONArray jsonArr = json.optJSONArray("blackList");
        if (jsonArr != null) {
            for (int i = 0; i < jsonArr.length(); i++) {
                String id = jsonArr.optString(i);
                // Empty entries are dropped, so the set holds only non-empty ids.
                if (!TextUtils.isEmpty(id)) {
                    ret.blackList.add(id);
                }
            }
        }

        return ret;
    }

    // 判断当前设备是否允许
    public boolean isAllowed(AppContext appContext) {
        return checkDeviceAllowed(appContext);
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getVolume() {
        return volume;
    }

    /**
     * Returns false right away for an empty blacklist, so no lookup is done.
     */
    public final boolean isBlacklisted(String aDiu) {
        if (blackList.isEmpty()) {
            return false;
        }

        return blackList.contains(aDiu);
    }

    public final boolean checkDeviceAllowed(AppContext appContext) {
        if (isAliYun) { // 取不到Diu和Adiu则不会进入黑名单
            String diu = ServiceLocator.getService(IDeviceIdService.class)
                    .getDiu();
            if (TextUtils.isEmpty(diu)) {
                diu = ServiceLocator.getService(IDeviceIdService.class).getAdiu();
            }
            isAliYun = !isBlacklisted(diu);
        }

        return isAliYun;
    }
}
