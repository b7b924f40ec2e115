/*
 * Runs the startup work for the app's main process when the startup framework calls create, and
 * returns the class's simple name. Three static readers parse the cloud config string stored under
 * ajx_cloud_nativeCloud. When that string is empty or unparsable, they fall back to off or to a
 * default. create starts debug checks, cache setup and hardware collection. Only after privacy has
 * been agreed does it hand the hardware log, device info and exit reporting to a worker thread,
 * and it schedules an upload for ten seconds later. SharedPreferences holds the last reported exit
 * timestamp and the version name whose hardware log was uploaded.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.valdevia.android.alc.api.IAlcService;
import com.valdevia.android.cloud.api.ICloudConfigService;
import com.valdevia.android.localstorage.api.interfaces.ILocalStorage;
import com.valdevia.android.localstorage.api.interfaces.ILocalStorageService;
import com.valdevia.android.localstorage.api.namespace.SharePreferenceName;
import com.valdevia.android.permission.api.IPermissionService;
import com.rousetime.android_startup.annotation.MultipleProcess;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This startup runs only in the named process, the app's main one.
 */
@MultipleProcess(process = "com.almevan.taxi.driver")
public class AppStartupInitializer extends AbstractStartup<String> {

    /**
     * Returns true only when the config JSON has an apm object whose deviceBasic object has enable
     * equal to 1. A missing object, any other value or a parse failure gives false; for example
     * {"apm":{"deviceBasic":{"enable":0}}} gives false.
     */
    public static boolean isDeviceBasicEnabled() {
        ICloudConfigService cloudConfigService =
                ServiceLocator.getService(ICloudConfigService.class);
        String json = cloudConfigService.getStrConfig("ajx_cloud_nativeCloud", "");
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject apmObj = obj.optJSONObject("apm");
            if (apmObj == null) {
                return false;
            }
            JSONObject deviceBasic = apmObj.optJSONObject("deviceBasic");
            return deviceBasic != null && deviceBasic.optInt("enable") == 1;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Reads COMMON.checkDebugEnabled from the same cloud config, treating a missing key as 0. Any
     * exception, including one from the service lookup, is reported and yields false.
     */
    public static boolean isDebugCheckEnabled() {
        try {
            ICloudConfigService cloudConfigService =
                    ServiceLocator.getService(ICloudConfigService.class);
            String json = cloudConfigService.getStrConfig("ajx_cloud_nativeCloud", "");
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            JSONObject obj = new JSONObject(json);
            JSONObject common = obj.optJSONObject("COMMON");
            return common != null && common.optInt("checkDebugEnabled", 0) == 1;
        } catch (Exception e) {
            ErrorReporter.report(e);
            return false;
        }
    }

    /**
     * Caps how many exit records reportProcessExitInfo requests. It uses COMMON.exitReasonMaxNum
     * when present, so an empty config, a config without COMMON or a parse error all give 10.
     */
    public static int getExitReasonMaxNum() {
        int defaultNum = 10;
        try {
            ICloudConfigService cloudConfigService =
                    ServiceLocator.getService(ICloudConfigService.class);
            String json = cloudConfigService.getStrConfig("ajx_cloud_nativeCloud", "");
            if (TextUtils.isEmpty(json)) {
                return defaultNum;
            }
            JSONObject obj = new JSONObject(json);
            JSONObject common = obj.optJSONObject("COMMON");
            if (common != null) {
                return common.optInt("exitReasonMaxNum", defaultNum);
            }
            return defaultNum;
        } catch (Exception e) {
            ErrorReporter.report(e);
            return defaultNum;
        }
    }

    /**
     * The three steps run one after another on the same worker thread, in the order shown.
     */
    private void runDelayedTasks(Context context) {
        checkHardwareLogVersion(context);
        uploadDeviceInfo(context);
        reportProcessExitInfo(context);
    }

    /**
     * The debug check runs only when the cloud flag is 1, so it is skipped while no cloud config
     * is stored.
     */
    public final void initDebugTools(Context context) {
        if (isDebugCheckEnabled()) {
            DebugChecker.check(context);
        }
    }

    @Nullable
    @Override
    public String create(@NonNull Context context) {
        StartupHook.getInstance().onStartupCreate();

        initDebugTools(context);
        OfflineWebCache.initAsync();
        // Records the patch version at this cold start under SP_TINKER_COLD_BOOT_VERSION,
        // overwriting the value written at the previous start.
        PatchPreferences.getStorage().putString(
                "SP_TINKER_COLD_BOOT_VERSION",
                PatchPreferences.getVersion()
        );
        initHardwareInfoAsync();
        // Device and exit reporting only runs once privacy has been agreed.
        if (ServiceLocator.getService(IPermissionService.class).isPrivacyAgreed()) {
            Schedulers.worker().execute(() -> runDelayedTasks(context));
        }
        // Ten seconds after create, the IAlcService upload runs on the timer scheduler with
        // argument 1, whether or not privacy has been agreed.
        Schedulers.timer().schedule(new Runnable() {
            @Override
            public void run() {
                IAlcService alcService = ServiceLocator.getService(IAlcService.class);
                alcService.upload(1);
            }
        }, 10L, TimeUnit.SECONDS);
        initStorageInfo(context);
        return AppStartupInitializer.class.getSimpleName();
    }

    /**
     * Sends one deviceData event whose payload is a JSON object of device fields, and only when
     * apm.deviceBasic.enable is 1. Any failure while collecting or sending is reported rather than
     * thrown.
     */
    public final void uploadDeviceInfo(Context context) {
        if (!isDeviceBasicEnabled()) {
            return;
        }
        try {
            String brand = Build.BRAND;
            JSONObject json = new JSONObject();
            // The brand is lower-cased; a null or empty brand becomes an empty string.
            json.put("brand", !TextUtils.isEmpty(brand) ? brand.toLowerCase() : "");
            json.put("model", Build.MODEL);
            json.put("isharmony", DeviceInfo.isHarmonyOs());
            json.put("cpucore", "" + DeviceInfo.getCpuCoreCount());
            json.put("cpumax", "" + DeviceInfo.getCpuMaxFreq());
            json.put("cpumodel", DeviceInfo.getCpuModel());
            json.put("sysversion", Build.VERSION.RELEASE);
            json.put("diu", DeviceIds.getDiu());
            json.put("adiu", DeviceIds.getAdiu());
            json.put("display", DeviceMetrics.get(context).getScreenWidth() + "*" + DeviceMetrics.get(context).getScreenHeight());
            // Division binds tighter than string concatenation, so each of the three space values
            // is divided by 1024 twice before being turned into text; 2147483648 becomes "2048.0".
            // Numbers are stored as strings throughout this payload.
            json.put("diskspace", "" + DeviceMetrics.getTotalDiskSpace() / 1024.0 / 1024.0);
            json.put("appSpace", "" + DeviceMetrics.getAppSpace(context) / 1024.0 / 1024.0);
            json.put("andCacheSpace", "" + DeviceMetrics.getCacheSpace(context) / 1024.0 / 1024.0);
            json.put("ram", "" + DeviceMetrics.getTotalRam());
            json.put("density", "" + DeviceMetrics.get(context).getDensity());
            Analytics.track("native", "deviceData", "phone_brand", json.toString());
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Exit records exist only from API 30 (VERSION_CODES.R), so earlier versions return at once.
     */
    public final void reportProcessExitInfo(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        try {
            // Report process exits newer than the last reported one, newest first.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            final int maxNum = getExitReasonMaxNum();
            // Requests up to maxNum records for this package, with pid 0 so records from any
            // process are included.
            List<ApplicationExitInfo> exitInfos = activityManager.getHistoricalProcessExitReasons(context.getPackageName(), 0, maxNum);
            if (exitInfos.isEmpty()) {
                return;
            }
            // Sorting newest first lets the loop stop at the first record that is not newer than
            // the stored mark.
            Collections.sort(exitInfos, new Comparator<ApplicationExitInfo>() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.R)
                public int compare(ApplicationExitInfo o1, ApplicationExitInfo o2) {
                    return Long.compare(o2.getTimestamp(), o1.getTimestamp());
                }
            });
            ILocalStorageService localStorageService =
                    ServiceLocator.getService(ILocalStorageService.class);
            ILocalStorage sp = localStorageService.get(SharePreferenceName.SharedPreferences.toString());
            // The mark is the timestamp of the newest exit already reported, or 0 when none has
            // been stored.
            long mark = sp.getLong("sp_exit_process_name", 0L);
            long latestTimestamp = exitInfos.get(0).getTimestamp();
            // With mark 1000 and sorted timestamps 1500, 1200 and 900, records 1500 and 1200 are
            // tracked and the loop breaks at 900.
            for (ApplicationExitInfo exitInfo : exitInfos) {
                if (mark >= exitInfo.getTimestamp()) {
                    break;
                }
                try {
                    // Only the size of the process state summary is sent: "empty" when it is null,
                    // otherwise its length followed by " bytes".
                    byte[] array = exitInfo.getProcessStateSummary();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("pid", exitInfo.getPid());
                    jsonObject.put("realUid", exitInfo.getRealUid());
                    jsonObject.put("packageUid", exitInfo.getPackageUid());
                    jsonObject.put("definingUid", exitInfo.getDefiningUid());
                    jsonObject.put("process", exitInfo.getProcessName());
                    jsonObject.put("reason", exitInfo.getReason());
                    jsonObject.put("status", exitInfo.getStatus());
                    jsonObject.put("importance", exitInfo.getImportance());
                    jsonObject.put("pss", exitInfo.getPss());
                    jsonObject.put("rss", exitInfo.getRss());
                    jsonObject.put("des", exitInfo.getDescription());
                    jsonObject.put("time", exitInfo.getTimestamp());
                    jsonObject.put("state", array == null ? "empty" : array.length + " bytes");
                    Analytics.track("native", "exitInfo", "exitInfo", jsonObject.toString());
                } catch (JSONException e) {
                    ErrorReporter.report(e);
                }
            }
            // The newest timestamp is saved even if some records failed, so those records are not
            // retried. In the example above the mark becomes 1500.
            if (latestTimestamp > mark) {
                sp.putLong("sp_exit_process_name", latestTimestamp);
            }
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable);
        }
    }

    /**
     * Initializes the device metrics holder for this context, then turns ResponseUtils off if it
     * was on.
     */
    public final void initStorageInfo(Context context) {
        DeviceMetrics.get(context).init();
        if (ResponseUtils.isEnabled()) {
            ResponseUtils.setEnabled(false);
        }
    }

    /**
     * Collects and saves hardware info on a worker thread so create does not wait for it; failures
     * are reported.
     */
    public final void initHardwareInfoAsync() {
        Schedulers.worker().execute(() -> {
            try {
                HardwareInfo.save(HardwareInfo.collect());
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        });
    }

    /**
     * Uploads the hardware log once for each new app version.
     */
    public final void checkHardwareLogVersion(Context context) {
        // The stored version name defaults to empty, so the first run after install differs from
        // any non-empty version name and triggers the upload.
        ILocalStorageService localStorageService =
                ServiceLocator.getService(ILocalStorageService.class);
        ILocalStorage sp = localStorageService.get(
                SharePreferenceName.SharedPreferences.toString()
        );
        String storedVersion = sp.getString("hardware_log_version_name", "");
        String appVersionName = VersionInfo.getVersionName();
        int appVersionCode = VersionInfo.getVersionCode();
        // Only the version name is compared; the version code is written alongside it but not read
        // here. Both are saved before the upload starts, so a later start with the same version
        // name skips the upload whatever its outcome.
        if (!storedVersion.equals(appVersionName)) {
            sp.putString("hardware_log_version_name", appVersionName);
            sp.putInt("hardware_log_version_code", appVersionCode);

            HardwareLogUploader hardwareInfoReporter = new HardwareLogUploader(context);
            hardwareInfoReporter.upload(true);
        }
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
