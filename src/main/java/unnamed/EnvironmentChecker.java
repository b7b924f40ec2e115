/*
 * Static helpers that report on the device and app environment: services running for a uid, a
 * package's uid, root and emulator detection, and values from services obtained through
 * ServiceLocator. Root and emulator results are computed once and kept in public static fields, so
 * later calls reuse them. Some service lookups catch exceptions and fall back to false, null or a
 * partial result, while others call the service directly and let failures propagate.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdevia.android.cloud.api.ICloudConfigService;
import com.valdevia.android.localstorage.api.interfaces.ILocalStorageService;
import com.valdevia.android.localstorage.api.namespace.SharePreferenceName;
import com.valdevia.android.map.api.IMapService;
import com.valdevia.android.migrate.api.IBundleMigrateService;
import com.valdevia.android.pay.api.IPayService;
import com.valdevia.android.permission.api.IPermissionService;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 运行环境检测
 */
public class EnvironmentChecker {
    //模拟器缓存标识
    public static Boolean emulatorCache;
    public static boolean sessionFlag = false;
    public static boolean agreedFlag = false;
    public static String cachedTag = "dddyyd";

    /**
     * Asks ActivityManager for at most 200 running services and returns true on the first whose
     * uid equals the given one; an empty list or no match gives false.
     */
    public static boolean isServiceRunningForUid(Context context, int uid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(200);
        if (runningServices.size() > 0) {
            for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
                if (uid == serviceInfo.uid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the installed package's uid, or -1 when the lookup throws for any reason, including
     * a package that is not installed.
     */
    public static int getPackageUid(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                return applicationInfo.uid;
            }
        } catch (Exception ignore) {
        }

        return -1;
    }

    public static boolean getAgreedFlag() {
        return agreedFlag;
    }

    public static String getDefaultUserYyeid() {
        return ServiceLocator.getService(IBundleMigrateService.class).getYyeidUserDefult();
    }

    public static String getSignSalt() {
        return ServiceLocator.getService(IBundleMigrateService.class).getSignSaltByCP();
    }

    /**
     * The cloud switch defaults to false, and any exception from finding the service or reading
     * the switch also yields false.
     */
    public static boolean isAccessibilityEnabled() {
        boolean enabled;
        try {
            enabled = ServiceLocator.getService(ICloudConfigService.class).isOpen("isAccessibilityEnable", false);
        } catch (Exception e) {
            enabled = false;
        }
        return  enabled;
    }

    //-1 未检测，1 已root，0 未root
    public static int rootCheckResult = -1;
    /**
     * Uses the cached result when there is one; otherwise checks each of five directories for an
     * su file and caches 1 on the first hit. A thrown error is logged and, like finding nothing,
     * caches 0, so the files are probed only once per process.
     */
    public static boolean isDeviceRooted() {
        if (rootCheckResult == 1) {
            return true;
        } else if (rootCheckResult == 0) {
            return false;
        }

        try {
            String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
            for (String dir : paths) {
                if (new File(dir + "su").exists()) {
                    rootCheckResult = 1;
                    return true;
                }
            }
        } catch (Throwable t) {
            AppLogger.logError(t);
        }

        rootCheckResult = 0;
        return false;
    }

    public static String getMultiCpSaasInfo() {
        try {
            return ServiceLocator.getService(IBundleMigrateService.class).getMultiCPSaasInfo();
        } catch (Exception ignore) {
        }

        return null;
    }

    /**
     * Parses getMultiCpSaasInfo as a JSON object. optString gives an empty string for an absent
     * key, while null or unparsable info gives null. Example: {"productId":"7"} with key productId
     * returns "7".
     */
    public static String getMultiCpInfoValue(String cpKey) {
        try {
            JSONObject jsonObj = new JSONObject(getMultiCpSaasInfo());
            return jsonObj.optString(cpKey);
        } catch (Exception ignore) {
        }

        return null;
    }

    public static boolean getSessionFlag() {
        return sessionFlag;
    }

    public static boolean isMultiCp() {
        return ServiceLocator.getService(IBundleMigrateService.class).isMultiCP();
    }

    public static String getYyEid() {
        return ServiceLocator.getService(IBundleMigrateService.class).getYyEid();
    }

    public static String getRsaPublicKey() {
        return ServiceLocator.getService(IBundleMigrateService.class).getRsaPublicKeyByCP();
    }

    public static void setSessionFlag(boolean sessionFlag) {
        EnvironmentChecker.sessionFlag = sessionFlag;
    }


    /**
     * Runs until a result is cached. It records whether an activity can resolve a dial intent,
     * fills emulatorCache from the Build score only after privacy consent, and sends both values
     * in one analytics event. Before consent the cache stays null, so the method returns false and
     * repeats the check and the event on the next call. Any exception stores false permanently.
     */
    public static boolean isEmulator(Context ctx) {
        if (emulatorCache == null) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse("tel:123456"));
                intent.setAction(Intent.ACTION_DIAL);
                boolean canResolveIntent = intent.resolveActivity(ctx.getPackageManager()) != null;
                if (ServiceLocator.getService(IPermissionService.class).isPrivacyAgreed()) {
                    //同意隐私授权，去判断模拟器
                    emulatorCache = isEmulatorByBuildProps();
                }
                JSONObject event = new JSONObject();
                try {
                    event.put("actionCode", "111601002");
                    event.put("canResolveIntent", canResolveIntent + "");
                    // Without consent this puts the text "null".
                    event.put("isEmulator", emulatorCache + "");
                } catch (Exception e) {
                    AppLogger.logError(e);
                }

                Analytics.track("native", "enterForeground", event.toString());
            } catch (Exception e) {
                //一旦发生异常，都不属于模拟器
                emulatorCache = false;
            }
        }
        return emulatorCache != null && emulatorCache;
    }

    /**
     * Reads serverHost from the save_mult_cp storage namespace and falls back to DefaultConfig's
     * host when none was stored.
     */
    public static String getServerHost() {
        ILocalStorageService localStorageService = ServiceLocator.getService(ILocalStorageService.class);
        return localStorageService.get(SharePreferenceName.save_mult_cp.toString()).getString("serverHost", DefaultConfig.getDefaultServerHost());
    }

    /**
     * 打开ajx页面
     *
     * @param ajxPage   ajx页面地址， ajx: 开始
     * @param ajxParams 需要传递的ajx参数
     */
    public static void openAjxPage(@NonNull String ajxPage, @Nullable Object ajxParams) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(ajxPage));
        intent.putExtra("owner", "from_owner");
        if (ajxParams != null) {
            // String.valueOf flattens the parameters, so a JSONObject arrives as its JSON text.
            intent.putExtra("ajxData", String.valueOf(ajxParams));
        }
        IntentLauncher.launch(intent);
    }

    public static void setAgreedFlag(boolean agreed) {
        EnvironmentChecker.agreedFlag = agreed;
    }

    public static String getProductId() {
        return getMultiCpInfoValue("productId");
    }

    /**
     * Keys are added in order. If the map lookup throws, the result still holds the pay version;
     * if the pay lookup throws, the result is {}.
     */
    public static String getSdkVersions() {
        JSONObject json = new JSONObject();
        try {
            IPayService pay = ServiceLocator.getService(IPayService.class);
            json.put("alipay", pay.getAliPayVersion());
            IMapService map = ServiceLocator.getService(IMapService.class);
            json.put("cynetia", map.getSDKVersion());
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        return json.toString();
    }

    public static boolean isDebugBuild() {
        return false;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isEnabledByDefault() {
        return true;
    }

    /**
     * 通过Build.PROP的一些字段得出的模拟器分数，小于0表示尚未计算.
     */
    public static int emulatorScore = -1;

    /**
     * Each of seven Build fields adds 1 when it matches one of its listed values or substrings,
     * and a GL renderer containing either listed word adds 10. Only a score above 3 counts, so
     * four field matches or one renderer match are needed. Example: product, device and
     * fingerprint give 3 (false); adding hardware gives 4 (true).
     */
    public static boolean isEmulatorByBuildProps() {
        // 0 is a valid computed score, so only the initial -1 starts a computation.
        if (emulatorScore < 0) {
            int score = 0;
            String product = Build.PRODUCT;
            if (product.contains("sdk") || product.contains("Andy") || product.contains("ttVM_Hdragon")
                    || product.contains("google_sdk") || product.contains("Droid4X")
                    || product.contains("nox") || product.contains("sdk_x86")
                    || product.contains("sdk_google") || product.contains("vbox86p")) {
                score++;
            }

            String manufacturer = Build.MANUFACTURER;
            if ("unknown".equals(manufacturer) || "Genymotion".equals(manufacturer)
                    || manufacturer.contains("Andy") || manufacturer.contains("MIT")
                    || manufacturer.contains("nox") || manufacturer.contains("TiantianVM")) {
                score++;
            }

            String brand = Build.BRAND;
            if ("generic".equals(brand) || "generic_x86".equals(brand) ||
                    "TTVM".equals(brand) || brand.contains("Andy")) {
                score++;
            }

            String device = Build.DEVICE;
            if (device.contains("generic") || device.contains("generic_x86")
                    || device.contains("Andy") || device.contains("ttVM_Hdragon") || device.contains("Droid4X")
                    || device.contains("nox") || device.contains("generic_x86_64") || device.contains("vbox86p")) {
                score++;
            }

            String model = Build.MODEL;
            if ("sdk".equals(model) || "google_sdk".equals(model)
                    || model.contains("Droid4X") || model.contains("TiantianVM") || model.contains("Andy")
                    || "Android SDK built for x86_64".equals(model)
                    || "Android SDK built for x86".equals(model)) {
                score++;
            }

            String hardware = Build.HARDWARE;
            if ("goldfish".equals(hardware) || "vbox86".equals(hardware)
                    || hardware.contains("nox") || hardware.contains("ttVM_x86")) {
                score++;
            }

            String fingerprint = Build.FINGERPRINT;
            if (fingerprint.contains("generic/sdk/generic") || fingerprint.contains("generic_x86/sdk_x86/generic_x86")
                    || fingerprint.contains("Andy") || fingerprint.contains("ttVM_Hdragon") || fingerprint.contains("generic_x86_64")
                    || fingerprint.contains("generic/google_sdk/generic")
                    || fingerprint.contains("vbox86p")
                    || fingerprint.contains("generic/vbox86p/vbox86p")) {
                score++;
            }

            try {
                // Without a current GL context on this thread the renderer may come back null,
                // which adds nothing.
                String openGlRender = GLES20.glGetString(GLES20.GL_RENDERER);
                if (openGlRender != null && (openGlRender.contains("Bluestacks") || openGlRender.contains("Translator"))) {
                    score += 10;
                }
            } catch (Exception e) {
                AppLogger.logError(e);
            }
            emulatorScore = score;
        }

        if (emulatorScore > 3) {//大于3分认为为模拟器
            return true;
        } else {
            return false;
        }
    }
}
