/*
 * Reads the system's current memory figures through ActivityManager; when that service is
 * unavailable, an unfilled MemoryInfo is returned, and any thrown error yields null.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 获取手机内存信息工具类
 */
public class MemoryUtils {
    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (activityManager != null) {
                activityManager.getMemoryInfo(memoryInfo);
            }
            return memoryInfo;
        } catch (Throwable e) {
            return  null;
        }
    }
}
