/*
 * Reads the packaging channel from the installed APK file at the application's source path. It
 * tries the V2 reader first and the V1 reader only when that yields null, then caches the answer
 * in a static field.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

public class ChannelReader {

    public static String channel;

    public static String getChannel(Context context) {
        // A null from both readers leaves the cache empty, so the next call reads the file again.
        if (channel == null) {
            channel = getChannelV2(context);
            if (channel == null) {
                channel = getChannelV1(context);
            }
        }
        return channel;
    }

    /**
     * Returns null when application info is missing or reading it throws.
     */
    public static String getApkPath(Context context) {
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            if (ai != null) {
                return ai.sourceDir;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static String getChannelV1(Context context) {
        String apkPath = getApkPath(context);
        String channel = ChannelReader2.readChannelV1(new File(apkPath));
        String log = "getChannelByV1 , channel = " + channel;
        return channel;
    }

    public static String getChannelV2(Context context) {
        String apkPath = getApkPath(context);
        String channel = ChannelReader2.readChannelV2(new File(apkPath));
        String log = "getChannelByV2 , channel = " + channel;
        return channel;
    }
}
