package unnamed;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * What the device's system and CPU are.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            return "harmony".equalsIgnoreCase(String.valueOf(buildEx.getMethod("getOsBrand").invoke(null)));
        } catch (Throwable e) {
            return false;
        }
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * The first core's highest frequency in kHz, or 0 where the system does not tell it.
     */
    public static long getCpuMaxFreq() {
        String line = firstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        try {
            return line == null ? 0 : Long.parseLong(line.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getCpuModel() {
        return Build.HARDWARE;
    }

    private static String firstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (Exception e) {
            return null;
        }
    }
}
