/*
 * Serves H5 pages and resources from offline packages kept under a webCache directory. initAsync
 * runs on a background thread under the shared lock. It syncs package configs from the bundled
 * data.json until a sync completes for the current app version code, then rebuilds offlineTasks
 * from ConfigManager configs. It also loads the common-resource map and page list and reads each
 * package directory's router.txt into routerPaths. Interception callers then use getCacheKey to
 * find a task or router table, and getOfflineResponse or getCommonWebResponse to wrap a local
 * stream in a WebResourceResponse. All state is static and shared, so lookups see only what the
 * last initialization loaded.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;

import com.autonavi.utils.io.IOUtil;
import com.valdevia.android.localstorage.api.interfaces.ILocalStorage;
import com.valdevia.android.localstorage.api.interfaces.ILocalStorageService;
import com.valdevia.android.localstorage.api.namespace.SharePreferenceName;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.widget.webview.WebViewAB;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * H5 离线包缓存：离线包配置同步、路由表及公共资源的加载与拦截
 */
public class OfflineWebCache {
    /**
     * Backs the per-version-code flag written by markVersionChecked and read by isVersionChecked.
     */
    public static final ILocalStorage sharedStorage = ServiceLocator.getService(ILocalStorageService.class).get(SharePreferenceName.SharedPreferences.toString());
    /**
     * web 离线缓存目录
     */
    public static final File webCacheDir;
    /**
     * Keyed by getCacheKey of each config's business key; replaced by refreshOfflineTasks and read
     * by getOfflineTask.
     */
    public static final ConcurrentHashMap<String, OfflinePackageUpdater> offlineTasks = new ConcurrentHashMap<>();
    /**
     * Keyed by the name of each subdirectory of webCacheDir; matchRouterPath looks entries up with
     * getCacheKey of the page URL, so a table is found only when the directory name equals that
     * key.
     */
    public static final Map<String, ArrayList<String>> routerPaths = new ConcurrentHashMap<>();
    /**
     * Held for the whole of each initAsync run, so two background initializations never
     * interleave; getLock exposes it to other callers.
     */
    public static final ReentrantLock lock = new ReentrantLock();
    /**
     * Set on the first call to getCurrentDir and then reused, so later changes to the common URL
     * do not move it.
     */
    public static File currentDir;
    /**
     * 公共资源对应的页面集合（不含参数）
     */
    public static List<String> commonPageUrls;
    /**
     * 公共资源索引，
     * key 为资源 url
     * value 为公共资源目录下的相对路径
     */
    public static Map<String, String> commonResourceMap;
    /**
     * Cached contents of the bundled appBusiness.txt; an empty value disables both initialization
     * and offline responses.
     */
    public static String appBusiness;

    static {
        // A failed mkdir is only logged, and the field is still set to this path.
        webCacheDir = new File(AppFileUtil.getBaseDir(), "webCache");
        if (!webCacheDir.exists()) {
            boolean created = webCacheDir.mkdir();
            if (!created) {
                AppLogger.info("WebOutlineUtil", "mkdir fail");
            }
        }
    }

    /**
     * 以 url 的 authority + path 的 md5 作为缓存 key，解析失败时返回原 url
     */
    public static String getCacheKey(String url) {
        try {
            URL targetUrl = new URL(url);
            String host = targetUrl.getAuthority();
            String path = targetUrl.getPath();
            return FileMd5Utils.md5(host + path);
        } catch (Exception e) {
            AppLogger.error(e);
        }
        return url;
    }

    public static WebResourceResponse getOfflineResponse(String indexUrl, String url, OfflinePackageUpdater task) {
        String appBusiness = getAppBusiness();
        // Without a business name from appBusiness.txt no offline package is served, and the miss
        // is tracked as a missing config.
        if (TextUtils.isEmpty(appBusiness)) {
            H5Tracker.trackEvent("webview_interrupt_config", "interrupt_noconfig", "getAppBusiness 为空");
            return null;
        }
        // 获取内容流
        InputStream inputStream = task.openInterceptedStream(url);
        // A null stream means the task has no content for this URL; the miss is reported and null
        // is returned.
        if (inputStream == null) {
            H5Tracker.reportMiss(indexUrl, url);
            AppLogger.info(LogTags.OFFLINE_TAG, "未命中 离线包 indexUrl:" + indexUrl + ",url:" + url);
            return null;
        }
        // 获取返回内容
        WebResourceResponse response = new WebResourceResponse(getMimeType(url), "UTF-8", inputStream);
        // The wildcard access-control-allow-origin header lets pages on other origins read the
        // locally served resource.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("access-control-allow-origin", "*");
        response.setResponseHeaders(headers);
        return response;
    }

    public static boolean matchRouterPath(String url) {
        try {
            ArrayList<String> paths = routerPaths.get(getCacheKey(url));
            // False when no router table was loaded under this URL's cache key.
            if (paths == null) {
                return false;
            }
            URL targetUrl = new URL(url);
            String ref = targetUrl.getRef();
            int queryIndex = ref.indexOf("?");
            if (queryIndex > 0) {//去除参数
                ref = ref.substring(0, queryIndex);
            }
            if (ref.endsWith("/")) {//去除结尾的斜杠
                ref = ref.substring(0, ref.length() - 1);
            }
            // Exact string match against the cleaned router.txt entries.
            return paths.contains(ref);
        } catch (Exception e) {
            AppLogger.error(e);
            return false;
        }
    }

    public static boolean isCommonUrl(String url) {
        if (commonPageUrls == null) {
            // Until page.txt has been loaded every page counts as common, so a null list allows
            // common resources everywhere.
            return true;
        }
        String indexUrl = url;
        int query = url.indexOf("?");
        if (query != -1) {
            indexUrl = url.substring(0, query);
        }
        return commonPageUrls.contains(indexUrl);
    }

    /**
     * 根据 data.json 更新配置文件
     */
    public static void syncOutlineData() {
        try {
            String json = AppFileUtil.readAsset(AMapAppGlobal.getApplication(), "h5_outline" + File.separator + "data.json");
            // data.json is a JSON array of actions, each with version, actionCode, and either h5Id
            // or url.
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() == 0) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject element = jsonArray.optJSONObject(i);
                String cacheVersion = element.optString("version", "");
                // A missing actionCode reads as 0, so an entry without it is handled as a delete;
                // codes other than 0, 1 and 2 are ignored.
                int actionCode = element.optInt("actionCode");
                if (actionCode == 0) {//删除
                    int h5Id = element.optInt("h5Id");
                    OfflineConfig config = findConfigById(h5Id);
                    if (config != null) {
                        if (TextUtils.isEmpty(cacheVersion)) {// 如果无版本号直接删除
                            removeConfig(h5Id);
                        } else if (VersionComparator.compare(cacheVersion, config.getVersion()) >= 0) {
                            removeConfig(h5Id);
                        }
                    }
                } else if (actionCode == 1 || actionCode == 2) {//两种操作处理相同
                    String url = element.optString("url");
                    OfflineConfig config = ConfigManager.getInstance().findByUrl(url);
                    String localVersion = config == null ? "" : config.getVersion();
                    // 本地配置版本不低于缓存版本时，以本地为准
                    int result = VersionComparator.compare(cacheVersion, localVersion);
                    if (result > 0) {
                        handleUpdateAction(url, element);
                    }
                }
            }
            // Reached only when no exception escapes the loop, so a failed sync is retried on the
            // next initAsync for the same version code.
            markVersionChecked();
        } catch (Throwable e) {
            AppLogger.error(e);
        }
    }

    /**
     * 处理更新操作，离线包解压成功后才更新配置
     */
    public static void handleUpdateAction(String url, JSONObject element) {
        // Extraction comes first, so the config is not updated for a package whose files failed to
        // unpack.
        if (extractAssetPackage(url)) {
            ConfigManager.getInstance().update(element);
        }
    }

    /**
     * 从 assets 中拷贝离线包 tar 到缓存目录并解压，完成后删除 tar 文件
     */
    public static boolean extractAssetPackage(String url) {
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        InputStream inputStream = null;
        File file = null;
        try {
            // The asset is looked up as h5_outline/<cache key of url>.tar, so bundled tar names
            // must match the getCacheKey output.
            String fileName = getCacheKey(url) + ".tar";
            inputStream = AMapAppGlobal.getApplication().getResources().getAssets()
                    .open("h5_outline" + File.separator + fileName);
            file = new File(getWebCacheDir(), fileName);
            fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            byte[] bytes = new byte[2048];
            int len;
            while ((len = inputStream.read(bytes)) != -1) {
                bufferedOutputStream.write(bytes, 0, len);
            }
            // Flushing before extraction makes sure TarExtractor reads the whole copied file.
            bufferedOutputStream.flush();
            return TarExtractor.extract(file);
        } catch (Exception e) {
            AppLogger.error(e);
            return false;
        } finally {
            IOUtil.closeQuietly(fileOutputStream);
            IOUtil.closeQuietly(bufferedOutputStream);
            IOUtil.closeQuietly(inputStream);
            // The copied tar is deleted whatever the outcome, including when extraction fails.
            FileDeleter.delete(file);
        }
    }

    /**
     * 当前版本是否已同步过 data.json
     */
    public static boolean isVersionChecked() {
        // The key includes the app version code, so each new version code starts unchecked and
        // runs syncOutlineData again.
        return sharedStorage.getBoolean("version_code_key_" + VersionInfo.getVersionCode(), false);
    }

    /**
     * 设置检测过版本号标记
     */
    public static void markVersionChecked() {
        sharedStorage.putBoolean("version_code_key_" + VersionInfo.getVersionCode(), true);
    }

    /**
     * 获取文件后缀，不包含小数点
     */
    public static String getFileExtension(String path) {
        String extension = "";
        // The literal string null is treated like a missing path.
        if (path == null || path.isEmpty() || "null".equals(path)) {
            return extension;
        }
        try {
            extension = MimeTypeMap.getFileExtensionFromUrl(path);
            // When MimeTypeMap yields nothing, the text after the last dot is used instead; a path
            // without a dot gives an empty string.
            if (extension.isEmpty()) {
                int dotIndex = path.lastIndexOf('.');
                if (dotIndex >= 0) {
                    extension = path.substring(dotIndex + 1);
                }
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
        return extension;
    }

    public static String getMimeType(String url) {
        String mimeType = "*/*";
        try {
            String extension = getFileExtension(url);
            if (extension != null && !extension.isEmpty() && !"null".equals(extension)) {
                // json and js are mapped here directly rather than through MimeTypeMap.
                if ("json".equals(extension)) {
                    mimeType = "application/json";
                } else if ("js".equals(extension)) {
                    mimeType = "application/javascript";
                } else {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
        return mimeType;
    }

    public static void loadRouterTable(String key) {
        // key is a directory name under webCacheDir; a missing directory, a missing router.txt or
        // empty content leaves any earlier table for that key in place.
        File file = new File(getWebCacheDir(), key);
        if (!file.exists()) {
            return;
        }
        File router = new File(file, "router.txt");
        if (!router.exists()) {
            return;
        }
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(router));
            outputStream = new ByteArrayOutputStream();
            //读取文件
            byte[] bytes = new byte[2048];
            int len;
            while ((len = bufferedInputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
            outputStream.flush();
            String content = outputStream.toString();
            if (content.length() == 0) {
                return;
            }
            // 按照逗号分隔
            String[] pathArray = content.split(",");
            ArrayList<String> paths = new ArrayList<>();
            // The list is published only after it is filled, so readers never see a partial list.
            for (String path : pathArray) {
                if (path != null) {//去除空白字符
                    // Spaces, newlines and both quote kinds are stripped before the comment test,
                    // so a quoted '//x' entry is also skipped.
                    path = path.trim().replace("\n", "").replace(" ", "")
                            .replace("'", "").replace("\"", "");
                }
                if (path.startsWith("//")) {//注释过滤
                    continue;
                }
                // The path: label is removed only after filtering, leaving the bare route string.
                path = path.replace("path:", "");
                paths.add(path);
            }
            // The new list replaces any previous table for this key.
            routerPaths.put(key, paths);
        } catch (Throwable e) {
            AppLogger.error(e);
        } finally {
            IOUtil.closeQuietly(outputStream);
            IOUtil.closeQuietly(bufferedInputStream);
        }
    }


    public static void initAsync() {
        // Returns at once; the work runs on the background scheduler.
        Schedulers.getBackground().execute(() -> {
            lock.lock();
            try {
                // An empty business name means no offline packages, so nothing below runs and the
                // earlier state stays.
                String appBusiness = getAppBusiness();
                //没有离线包获取
                if (TextUtils.isEmpty(appBusiness)) {
                    return;
                }
                //同步离线配置信息
                if (!isVersionChecked()) {
                    // Sync runs before the task refresh, so new or removed configs are reflected
                    // in offlineTasks.
                    syncOutlineData();
                }
                //更新离线可用状态
                refreshOfflineTasks();
                //加载公共资源索引
                loadCommonResource();
                //加载各离线包的路由表
                cleanInvalidDirs();
            } catch (Throwable e) {
                // Any failure is logged, and the lock is still released in finally.
                AppLogger.error(e);
            } finally {
                lock.unlock();
            }
        });
    }

    public static void loadCommonResource() {
        // Only the package whose business key equals the WebViewAB common URL supplies common
        // resources.
        OfflineConfig config = findCurrentConfig();
        if (config == null) {
            return;
        }
        File file = new File(getWebCacheDir(), getCacheKey(config.getBusinessKey()));
        if (!file.exists()) {
            return;
        }
        // source.txt holds a JSON object that maps a resource URL to a path relative to the
        // package directory.
        File shareFile = new File(file, "source.txt");
        if (!shareFile.exists()) {
            return;
        }
        String json = "";
        try {
            json = AppFileUtil.readFileText(shareFile);
            // A parse exception leaves the previous map in place, because the field is assigned
            // only after fromJson returns.
            commonResourceMap = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
            if (commonResourceMap != null) {
                AppLogger.info("CommonResource", "resource map: " + commonResourceMap);
            }
        } catch (Exception e) {
            AppLogger.warn("CommonResource", "resource error: content = " + json);
        }

        // Pages load in a separate try, so a bad source.txt does not block page.txt; a missing
        // page.txt keeps the previous list.
        try {
            File pageTxt = new File(file, "page.txt");
            if (!pageTxt.exists()) {
                AppLogger.warn("CommonResource", "resource page.txt not exists! ");
                return;
            }
            json = AppFileUtil.readFileText(pageTxt);
            // page.txt is a JSON array of page URLs, which isCommonUrl compares against
            // query-stripped page URLs.
            commonPageUrls = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            if (commonPageUrls != null) {
                AppLogger.info("CommonResource", "resource index url list: " + commonPageUrls);
            }
        } catch (Exception e) {
            AppLogger.warn("CommonResource", "resource index url error: content = " + json);
        }
    }

    public static String getAppBusiness() {
        // Read from assets only while the field is null; once it is set, later asset changes are
        // not seen.
        if (appBusiness == null) {
            appBusiness = AppFileUtil.readAsset(AMapAppGlobal.getApplication(), "h5_outline" + File.separator + "appBusiness.txt");
        }
        return appBusiness;
    }

    @Nullable
    public static OfflineConfig findCurrentConfig() {
        List<OfflineConfig> offlineConfigs = ConfigManager.getInstance().getConfigs();
        if (offlineConfigs.isEmpty()) {
            return null;
        }
        String target = WebViewAB.INSTANCE.getCommonUrl();
        for (OfflineConfig config : offlineConfigs) {
            // TextUtils.equals treats two nulls as equal, so a config without a business key
            // matches a null common URL.
            if (TextUtils.equals(config.getBusinessKey(), target)) {
                return config;
            }
        }
        return null;
    }

    public static void refreshOfflineTasks() {
        List<OfflineConfig> configs = ConfigManager.getInstance().getConfigs();
        // With no configs the method returns early and the existing tasks stay.
        if (configs.isEmpty()) {
            return;
        }
        // New tasks replace old ones in place, and stale keys are dropped afterwards.
        Map<String, OfflinePackageUpdater> fresh = new ArrayMap<>();
        for (OfflineConfig config : configs) {
            String key = getCacheKey(config.getBusinessKey());
            // A new updater is built for every config on every refresh, even when the config is
            // unchanged.
            OfflinePackageUpdater task = new OfflinePackageUpdater(config);
            fresh.put(key, task);
            AppLogger.info("WebViewOutline", "key = " + key + " data = " + config);
        }
        offlineTasks.putAll(fresh);
        // retainAll on the key set removes the entries whose keys are absent from fresh.
        offlineTasks.keySet().retainAll(fresh.keySet());
    }

    public static void cleanInvalidDirs() {
        File rootDir = getWebCacheDir();
        // listFiles returns null when the directory is missing or unreadable; both that and an
        // empty directory end the scan.
        File[] files = rootDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Every subdirectory's router table is reloaded, and plain files are skipped.
                loadRouterTable(file.getName());
                String log = "file = " + file.getAbsolutePath();
            }
        }
    }

    public static OfflineConfig findConfigById(int h5Id) {
        List<OfflineConfig> configs = ConfigManager.getInstance().getConfigs();
        if (configs.isEmpty()) {
            return null;
        }
        for (OfflineConfig config : configs) {
            // Null entries are skipped; with duplicate ids the first in list order wins.
            if (config != null && config.getH5Id() == h5Id) {
                return config;
            }
        }
        return null;
    }

    public static String getConfigKey(int h5Id) {
        OfflineConfig config = findConfigById(h5Id);
        if (config == null) {
            return null;
        }
        return config.getBusinessKey();
    }

    public static void removeConfig(int h5Id) {
        String key = getConfigKey(h5Id);
        File file = new File(getWebCacheDir(), getCacheKey(key));
        // Removal through ConfigManager happens only when the package directory exists and
        // isValidDir accepts its path; otherwise the config stays.
        if (file.exists() && AppFileUtil.isValidDir(file.getAbsolutePath())) {// 合法路径，删除
            ConfigManager.getInstance().remove(key);
        }
    }

    public static void initIfNeeded() {
        boolean shouldUpdate = UpdateScheduler.getInstance().shouldUpdate();
        if (shouldUpdate) {
            // initAsync only schedules the work, so onUpdateFinished runs right after scheduling,
            // before initialization has finished.
            initAsync();
            UpdateScheduler.getInstance().onUpdateFinished();
        }
    }

    /**
     * 获取公共资源缓存
     *
     * @param indexUrl webview 加载的页面地址
     * @param url      当前资源的 url
     * @return 如果没缓存则返回 null
     */
    public static InputStream openCommonResource(String indexUrl, String url) {
        // A null or empty map, set only by loadCommonResource, means no common resources are
        // served.
        if (commonResourceMap == null || commonResourceMap.isEmpty()) {
            return null;
        }
        // The lookup uses the full resource URL, query included, as the key.
        String sourcePath = commonResourceMap.get(url);
        if (sourcePath == null) {
            return null;
        }
        File file = getCurrentDir();
        // The relative path resolves against getCurrentDir, the cache directory of the common URL.
        File sourceShareFile = new File(file, sourcePath);
        if (!sourceShareFile.exists()) {
            H5Tracker.reportMiss(indexUrl, url);
            AppLogger.info(LogTags.OFFLINE_TAG, "未命中 common indexUrl:" + indexUrl + ",url:" + url);
            return null;
        }
        try {
            AppLogger.info("CommonResource", "Hit the target url = " + url + " file = " + sourceShareFile.getAbsolutePath());
            // The caller owns the returned stream; getCommonWebResponse hands it to a
            // WebResourceResponse.
            return new FileInputStream(sourceShareFile);
        } catch (FileNotFoundException e) {
            // Reachable only if the file disappears between the exists check and the open.
            return null;
        }
    }

    /**
     * 获取公共资源相关的文件夹
     */
    public static File getCurrentDir() {
        if (currentDir == null) {
            // When the current config matches, this is the same directory loadCommonResource
            // reads, since both hash the common URL or the equal business key.
            String currentCacheKey = getCacheKey(WebViewAB.INSTANCE.getCommonUrl());
            currentDir = new File(webCacheDir, currentCacheKey);
        }
        return currentDir;
    }

    @Nullable
    public static WebResourceResponse getCommonWebResponse(String indexUrl, String url) {
        // The response mirrors getOfflineResponse, including the wildcard origin header.
        InputStream inputStream = openCommonResource(indexUrl, url);
        if (inputStream == null) {
            return null;
        }
        // 获取返回内容
        WebResourceResponse response = new WebResourceResponse(getMimeType(url), "UTF-8", inputStream);
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("access-control-allow-origin", "*");
        response.setResponseHeaders(headers);
        return response;
    }

    public static OfflinePackageUpdater getOfflineTask(String url) {
        String key = getCacheKey(url);
        OfflinePackageUpdater task = offlineTasks.get(key);
        // A missing task is tracked as an interrupt event and still returned to the caller as
        // null.
        if (task == null) {
            H5Tracker.trackEvent("webview_interrupt_config", "interrupt_noconfig", "task 获取失败: " + url);
        }
        return task;
    }

    public static Map<String, OfflinePackageUpdater> getOfflineTasks() {
        // The live map is returned, so callers see later refreshes and can change its entries.
        return offlineTasks;
    }

    public static Map<String, ArrayList<String>> getRouterPaths() {
        return routerPaths;
    }

    public static File getWebCacheDir() {
        return webCacheDir;
    }

    public static Lock getLock() {
        // Lets callers wait for or hold off an initAsync run by taking the same lock.
        return lock;
    }

}
