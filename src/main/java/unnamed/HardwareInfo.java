package unnamed;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's hardware, collected once a start and kept for the hardware log.
 */
public final class HardwareInfo {
    private HardwareInfo() {
    }

    public static JSONObject collect() throws JSONException {
        JSONObject info = new JSONObject();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("hardware", DeviceInfo.getCpuModel());
        info.put("cpucore", DeviceInfo.getCpuCoreCount());
        info.put("cpumax", DeviceInfo.getCpuMaxFreq());
        info.put("ram", DeviceMetrics.getTotalRam());
        info.put("sdk", Build.VERSION.SDK_INT);
        return info;
    }

    public static void save(JSONObject info) {
        AppEnvironment.INSTANCE.getAppContext().getContext()
                .getSharedPreferences("hardware_info", Context.MODE_PRIVATE)
                .edit().putString("info", info.toString()).apply();
    }

    static String saved(Context context) {
        return context.getSharedPreferences("hardware_info", Context.MODE_PRIVATE).getString("info", null);
    }
}
