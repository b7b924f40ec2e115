/*
 * Polls a server for a patch package, downloads it into the activity's cache, verifies its MD5 and
 * hands it to PatchPreferences for installing. checkForUpdate gates on shouldCheckUpdate and posts
 * a JSON request through INetworkService. The response flows into handlePatchResponse and then
 * startPatchDownload, whose callback installs the file. State lives in one shared instance: the
 * last check time, a force flag, the running downloader and a weak reference to the activity. The
 * updater therefore never keeps the activity alive, and stops acting once it is gone.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.fragment.app.FragmentActivity;

import com.autonavi.common.utils.RemotePackageConfig;
import com.valdevia.android.network.api.IDownloadCallback;
import com.valdevia.android.network.api.INetworkService;
import com.valdevia.android.network.api.Result;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TinkerPatchUpdater {

    /**
     * 检查补丁更新时间间隔
     * 目前为1小时
     */
    private static final long TINKER_UPDATE_TIME_INTERVAL = 60 * 60 * 1000;

    /**
     * Turned into the string "patch", used as the cache directory name and the file name prefix.
     */
    public static final char[] PATCH_CHARS = {'p', 'a', 't', 'c', 'h'};

    /**
     * Turned into "apk", used as the downloaded file's extension and as a request URL segment.
     */
    public static final char[] APK_CHARS = {'a', 'p', 'k'};

    /**
     * 轮询检查的上次时间
     */
    public Long lastCheckTime;

    /**
     * 是否强制检测
     */
    public boolean forceCheck;

    /**
     * Holds the running download; the download callback clears it on error or finish.
     */
    public PatchDownloader downloader;

    public final WeakReference<FragmentActivity> activityRef;

    public static TinkerPatchUpdater instance = null;

    public TinkerPatchUpdater(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
        lastCheckTime = System.currentTimeMillis();
        forceCheck = true;
    }

    /**
     * Replaces the shared instance when none exists or its activity was collected; a new instance
     * starts with forceCheck set, so its first check skips the hourly wait.
     */
    public static TinkerPatchUpdater getInstance(FragmentActivity activity) {
        if (instance == null || instance.activityRef.get() == null) {
            instance = new TinkerPatchUpdater(activity);
        }
        return instance;
    }


    private void handlePatchResponse(Result result) {

        String content = result.getResponse();
        int statusCode = result.getStatusCode();
        Map<String, String> map = new HashMap<>();
        map.put("action", "requestPatch:responseText:" + content);
        Analytics.track("native", "tinker", map);
        // Proceeds only on status 200 with a body holding a data object whose url and version are
        // non-empty and not the text "null"; the md5 is passed on unchecked.
        if (statusCode == 200 && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    String url = data.optString("url");
                    String version = data.optString("version");
                    String md5 = data.optString("md5");
                    if (!TextUtils.isEmpty(url) && !"null".equals(url)
                            && !TextUtils.isEmpty(version) && !"null".equals(version)) {
                        String ext = new String(APK_CHARS);
                        startPatchDownload(url, version, md5, new String(PATCH_CHARS), ext);
                    }
                }
            } catch (JSONException e) {
                ErrorReporter.report(e);
            }
        }
    }

    /**
     * Both arguments are ignored; it cancels whatever download is current.
     */
    public void cancelDownload(Context pluginContext, String url, String savePath) {
        if (downloader != null) {
            downloader.cancel();
        }
    }

    /**
     * Example: 1,800,000 ms after the last check, the 3,600,000 ms interval has not passed, so
     * only forceCheck lets it through. Either way, an install in progress or a remote package type
     * other than 1 blocks the check.
     */
    public final boolean shouldCheckUpdate() {
        return (System.currentTimeMillis() - lastCheckTime > TINKER_UPDATE_TIME_INTERVAL
                || forceCheck)
                && !PatchPreferences.getPreferences().getBoolean("SP_TINKER_UPDATE_INSTALLING", false)
                && RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1;
    }

    public final void startPatchDownload(final String url, final String version, final String md5, String name, String type) {
        Map<String, String> monitorInfo = new ArrayMap<>();
        monitorInfo.put("action", "downloadPatch:startDownload:" + Environment.getDataDirectory().getFreeSpace() / 1024 / 1024);
        // Free space is counted in whole megabytes by integer division, so 20,971,519 bytes counts
        // as 19 and aborts the download.
        if (Environment.getDataDirectory().getFreeSpace() / 1024 / 1024 < 20) {
            monitorInfo.put("error", "no space:" + Environment.getDataDirectory().getFreeSpace() / 1024 / 1024);
            Analytics.track("native", "tinker", monitorInfo);
            return;
        }
        Analytics.track("native", "tinker", monitorInfo);
        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // Resolves to <cache>/patch/<version>/patch_unsigned.apk with the values passed by
        // handlePatchResponse.
        final String savePath = activity.getCacheDir()
                + File.separator
                + name
                + File.separator
                + version
                + File.separator
                + name
                + "_"
                + "unsigned"
                + "."
                + type;
        File patchDir = new File(activity.getCacheDir(), name);
        // A version holding segments such as "../.." can resolve outside the patch directory; such
        // a path stops the download.
        if (!isInsideDir(patchDir, new File(savePath))) {
            return;
        }
        downloader = new PatchDownloader(url, savePath);
        downloader.start(new IDownloadCallback() {
            @Override
            public void onStart(long delTotalSize, Map<String, List<String>> headerFields, int running) {

            }

            @Override
            public void onProgressUpdate(long totalSize, long finishedSize) {

            }

            @Override
            public void onError(int errorCode, int statusCode) {
                downloader = null;
            }

            @Override
            public void onFinish(Result result) {
                downloader = null;

                Map<String, String> map = new ArrayMap<>();
                map.put("action", "downloadPatch:downloadFinished");
                Analytics.track("native", "tinker", map);

                String downloadFileMd5 = FileMd5Utils.getFileMd5(savePath);
                FragmentActivity current = activityRef.get();
                // Installs only when the activity still exists and the file's MD5 equals the
                // server's value exactly, case included; otherwise the file stays in the cache.
                if (current != null && downloadFileMd5 != null && md5.contentEquals(downloadFileMd5)) {
                    // The installing flag is written before installPatch, so shouldCheckUpdate
                    // stops further polling while the install runs.
                    PatchPreferences.getPreferences().putBoolean("SP_TINKER_UPDATE_INSTALLING", true);
                    PatchPreferences.getPreferences().putString("SP_TINKER_TEMP_VERSION", version);

                    Map<String, String> installInfo = new ArrayMap<>();
                    installInfo.put("action", "installPatch:startInstall");
                    Analytics.track("native", "tinker", installInfo);
                    PatchPreferences.installPatch(current, savePath);
                }

            }
        });
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator keeps a sibling such as <cache>/patchX from passing as inside
            // <cache>/patch; an IOException while resolving either path counts as outside.
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    public void checkForUpdate() {
        if (!shouldCheckUpdate()) {
            return;
        }

        PatchPreferences.checkPatchState();

        // The time and force flag are updated before the activity check, so a missing activity
        // still postpones the next check by an hour.
        lastCheckTime = System.currentTimeMillis();
        forceCheck = false;

        if (activityRef.get() == null) {
            return;
        }
        int baseVersionCode = VersionInfo.INSTANCE.getVersion().versionCode;
        String currentVersion = PatchPreferences.getCurrentVersion();

        String ext = new String(APK_CHARS);

        String baseUrl = ServiceLocator.getService(AppContextService.class)
                .getAppContext().getConfig().getBaseUrl();
        // With the "apk" segment this is <baseUrl>/api/v1/common/apk/update/init.
        String url = baseUrl + "/api/v1/common/" + ext + "/update/init";

        JSONObject request = new JSONObject();
        try {
            request.put("url", url);
            request.put("method", "post");
            JSONObject aosSign = new JSONObject();
            JSONArray signArr = new JSONArray();
            signArr.put("_yy_eid");
            signArr.put("_yy_ts");
            signArr.put("base");
            signArr.put("current");
            aosSign.put("sign", signArr);
            request.put("aosSign", aosSign);

            JSONObject body = new JSONObject();
            // base carries the installed app's version code, and current the version
            // PatchPreferences reports.
            body.put("base", String.valueOf(baseVersionCode));
            body.put("frameworkCpu", "2");
            body.put("current", currentVersion);
            body.put("appVersion", VersionInfo.getAppVersion());
            body.put("forceOneApp", "1");
            body.put("forceRemoveToken", "1");
            request.put("body", body);
        } catch (JSONException e) {

        }
        INetworkService service = ServiceLocator.getService(INetworkService.class);
        service.fetch(request.toString(),
                this::handlePatchResponse);

    }
}
