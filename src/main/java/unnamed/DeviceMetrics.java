package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * The device's screen, storage and memory. init reads the screen again.
 */
public final class DeviceMetrics {
    private static DeviceMetrics instance;

    private final Context context;
    private int screenWidth;
    private int screenHeight;
    private float density;

    private DeviceMetrics(Context context) {
        this.context = context.getApplicationContext();
        init();
    }

    public static synchronized DeviceMetrics get(Context context) {
        if (instance == null) {
            instance = new DeviceMetrics(context);
        }
        return instance;
    }

    public void init() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public float getDensity() {
        return density;
    }

    public static long getTotalDiskSpace() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes();
    }

    public static long getAppSpace(Context context) {
        return sizeOf(context.getFilesDir().getParentFile());
    }

    public static long getCacheSpace(Context context) {
        return sizeOf(context.getCacheDir());
    }

    /**
     * In MB.
     */
    public static long getTotalRam() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) AppEnvironment.INSTANCE.getAppContext().getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(info);
        return info.totalMem / 1024 / 1024;
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
