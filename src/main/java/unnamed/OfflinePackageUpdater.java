/*
 * Downloads, checks and unpacks an offline web package for one config, or removes it, and then
 * serves files from the unpacked folder to intercepted web requests. run holds the write lock
 * while it applies pendingTask: a status of 0 deletes the package, while 1 or 2 downloads a newer
 * version, checks its MD5 and extracts it. applyUpdate then makes the new config current and
 * updates the shared task and router maps. openInterceptedStream takes the read lock only by
 * tryLock, so requests that arrive during an update return null instead of waiting.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.autonavi.utils.io.IOUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OfflinePackageUpdater implements Runnable {

    // 读写锁定
    public final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
    /**
     * Readers use tryLock on this lock, so they never block behind an update.
     */
    public final Lock rl = rwl.readLock();
    /**
     * Held for the whole of run, including the download.
     */
    public final Lock wl = rwl.writeLock();

    /**
     * The config whose files are served and whose id is sent with progress events. It changes only
     * in applyUpdate.
     */
    public OfflineConfig task;
    /**
     * The config that the next run acts on. It starts out equal to task.
     */
    public OfflineConfig pendingTask;
    public ProgressListener progressListener;

    public OfflinePackageUpdater(OfflineConfig task) {
        this.task = task;
        this.pendingTask = task;
    }

    /**
     * Equality follows the current task, which applyUpdate can replace.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || OfflinePackageUpdater.class != o.getClass()) return false;
        OfflinePackageUpdater that = (OfflinePackageUpdater) o;
        return task.equals(that.task);
    }

    @Override
    public int hashCode() {
        return Objects.hash(task);
    }

    public void setPendingTask(OfflineConfig task) {
        this.pendingTask = task;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    public void run() {
        wl.lock();
        try {
            OfflineConfig packageTask = pendingTask;
            // 删除
            if (packageTask.getStatus() == 0) {
                // A deletion is applied only when the config is known and its unpacked folder
                // exists and passes ArchiveChecker.
                OfflineConfig config = OfflineWebCache.findConfigById(packageTask.getH5Id());
                if (config != null) {
                    if (hasValidLocalFile(packageTask.getH5Id())) {
                        applyUpdate(packageTask);
                    }
                }
            } else if (packageTask.getStatus() == 1 || packageTask.getStatus() == 2) {
                // 添加和更新
                OfflineConfig info = ConfigManager.getInstance().findByUrl(packageTask.getBusinessKey());
                String localVersion = info == null ? "" : info.getVersion();
                // A package is downloaded only when the comparator ranks the new version above the
                // local one. Without a local config, the comparison is against an empty string.
                boolean isNeedUpdateLocalData = VersionComparator.compare(packageTask.getVersion(), localVersion) > 0;
                if (isNeedUpdateLocalData && downloadAndVerify(packageTask)) {
                    applyUpdate(packageTask);
                    H5Tracker.trackEvent("h5_offline_update", "file_merge_succ", packageTask.getBusinessKey());
                } else {
                    H5Tracker.trackEvent("h5_offline_update", "file_merge_fail",
                            "本地合并失败, isNeedUpdateLocalData : " + isNeedUpdateLocalData + "data: " + packageTask.getBusinessKey());
                }
            }
        } catch (Exception e) {
            // Any failure is reported to the listener as progress 0.
            notifyProgress(0);
            AppLogger.logException((e));
        } finally {
            wl.unlock();
        }
    }

    /**
     * 校验离线包
     */
    public final boolean downloadAndVerify(OfflineConfig packageTask) {
        // Starts as null so the finally block can run even if getPackageFile throws.
        File packageFile = null;
        try {
            //下载
            String url = packageTask.getUrl();
            packageFile = getPackageFile(packageTask.getBusinessKey());
            if (!download(url, packageFile)) {
                H5Tracker.trackEvent("h5_offline_update", "download_fail", url);
                notifyProgress(0);
                return false;
            }
            //md5校验
            String fileMd5 = FileMd5Utils.getFileMd5(packageFile);
            // A missing hash or any difference from the expected MD5 string rejects the package
            // without extracting it.
            if (fileMd5 == null || !fileMd5.equals(packageTask.getMd5())) {
                Map<String, String> trackMap = new HashMap<>();
                trackMap.put("url", url);
                trackMap.put("h5Id", String.valueOf(packageTask.getH5Id()));
                H5Tracker.trackEventWithMap("h5_offline_update", "file_check_fail", trackMap);
                notifyProgress(0);
                return false;
            }
            H5Tracker.trackEvent("h5_offline_update", "file_check_succ", "文件校验成功 url = " + url);
            //解压
            return TarExtractor.extract(packageFile);
        } catch (Exception e) {
            notifyProgress(0);
            AppLogger.logException(e);
            return false;
        } finally {
            // The archive is deleted on every path, after extraction on success.
            FileDeleter.delete(packageFile);
        }
    }

    /**
     * 获取离线包的下载文件
     */
    public final File getPackageFile(String pkgName) {
        // The archive sits in the same cache folder as the unpacked folder, with the same cache
        // key plus a .tar.gz suffix.
        return new File(OfflineWebCache.getWebCacheDir(), OfflineWebCache.getCacheKey(pkgName) + ".tar.gz");
    }

    /**
     * 获取解压后的数据文件夹，如果存在则返回，否则为空
     */
    @Nullable
    public final File getExtractedDir() {
        // Uses the current task, not pendingTask, so requests keep seeing the old files until
        // applyUpdate runs.
        String pkgName = OfflineWebCache.getCacheKey(task.getBusinessKey());
        final File extractDir = new File(OfflineWebCache.getWebCacheDir(), pkgName);
        if (extractDir.exists()) {
            return extractDir;
        } else {
            return null;
        }
    }


    /**
     * Streams the body to the file in 4 KB chunks. Returns true only after the whole body has been
     * written and flushed, and false on a null body or an IOException. Both streams are closed in
     * the finally block.
     */
    public final boolean download(String url, File out) {
        InputStream input = null;
        BufferedOutputStream output = null;
        try {
            Request request = new Request.Builder().url(url).get().build();
            OkHttpClient client = new OkHttpClient.Builder().build();
            Response response = client.newCall(request).execute();
            ResponseBody body = response.body();
            if (body != null) {
                input = body.byteStream();
                output = new BufferedOutputStream(new FileOutputStream(out));
                byte[] buffer = new byte[1024 * 4];
                int count = 0;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                output.flush();
                return true;
            }
        } catch (IOException e) {
            AppLogger.logException((e));
        } finally {
            IOUtil.closeQuietly(input);
            IOUtil.closeQuietly(output);
        }
        return false;
    }

    /**
     * 判断本地是否含有对应的文件
     *
     * @param h5Id h5Id
     * @return true:存在文件 false:不存在
     */
    public final boolean hasValidLocalFile(int h5Id) {
        // The h5Id leads to a config key, the config key to a cache folder name, and
        // ArchiveChecker makes the final decision on the folder.
        String cacheKey = OfflineWebCache.getConfigKey(h5Id);
        if (TextUtils.isEmpty(cacheKey)) {
            return false;
        }
        File webCacheDir = OfflineWebCache.getWebCacheDir();
        String webCacheKey = OfflineWebCache.getCacheKey(cacheKey);
        File localDataFile = new File(webCacheDir, webCacheKey);
        if (!localDataFile.exists()) {
            return false;
        }
        return ArchiveChecker.isValid(localDataFile.getAbsolutePath());
    }

    public final String resolveRelativePath(String Key, String url) {
        try {
            URL baseUrl = new URL(Key);
            String basePath = baseUrl.getPath().substring(0, baseUrl.getPath().lastIndexOf('/'));
            URL reqUrl = new URL(url);
            if (baseUrl.getHost().equals(reqUrl.getHost())) {
                String requestPath = reqUrl.getPath();
                if (requestPath.startsWith(basePath + "/")) {
                    return requestPath.substring(basePath.length() + 1);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return null;
    }

    /**
     * Reports the current task's id: 0 for a failure or removal, 1 once a package has been added.
     */
    public final void notifyProgress(int progress) {
        if (progressListener != null) {
            progressListener.onProgress(task.getH5Id(), progress);
        }
    }

    /**
     * 匹配的url，返回对应的流
     *
     * @param requestUrl 替换的url
     * @return inputStream
     */
    public InputStream openInterceptedStream(String requestUrl) {
        //获取路由表锁
        if (!rl.tryLock()) {
            // Fails at once while run holds the write lock.
            H5Tracker.trackEvent("webview_interrupt_config", "interrupt_noconfig", "获取锁失败");
            return null;
        }
        try {
            // 判断是否为离线包内文件，输出相对url
            String relativePath = resolveRelativePath(task.getBusinessKey(), requestUrl);
            if (TextUtils.isEmpty(relativePath)) {
                return null;
            }
            // 获取文件夹
            File extractedDir = getExtractedDir();
            if (extractedDir == null) {
                H5Tracker.trackEvent("webview_interrupt_config", "interrupt_noconfig", "文件夹不存在");
                return null;
            }
            // 获取文件
            File file = new File(extractedDir, relativePath);
            // Rejects relative paths that resolve outside the unpacked folder, for example through
            // "..".
            if (!isInsideDir(extractedDir, file)) {
                return null;
            }
            if (!file.exists()) {
                H5Tracker.trackEvent("webview_interrupt_config", "interrupt_noconfig", "文件不存在");
                return null;
            }
            AppLogger.log("WebViewOutline", "Hit the target url = " +
                    requestUrl + " file = " + file.getAbsolutePath());
            // The caller owns the stream. The read lock is released on return, but the stream
            // stays open.
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            AppLogger.logException(e);
            return null;
        } finally {
            // 在不同的路径下都需要释放锁
            rl.unlock();
        }
    }

    /**
     * Canonical paths resolve ".." and links. The trailing separator keeps /cache/app2 from
     * matching /cache/app.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            AppLogger.logException(e);
            return false;
        }
    }

    /**
     * Deletion removes the config and both cache map entries and reports 0. Adding registers this
     * updater unless one is already stored under the key, reloads the router table and reports 1.
     */
    public final void applyUpdate(OfflineConfig packageTask) {
        // 更新task
        task = packageTask;
        Map<String, OfflinePackageUpdater> updaterMap = OfflineWebCache.getOfflineTasks();
        Map<String, ArrayList<String>> routerPaths = OfflineWebCache.getRouterPaths();
        if (task.getStatus() == 0) {
            String key = OfflineWebCache.getConfigKey(packageTask.getH5Id());
            ConfigManager.getInstance().remove(key);
            String cacheKey = OfflineWebCache.getCacheKey(key);
            // 删除缓存路由表
            updaterMap.remove(cacheKey);
            routerPaths.remove(cacheKey);
            notifyProgress(0);
        } else {
            String key = task.getBusinessKey();
            ConfigManager.getInstance().add(packageTask);
            String cacheKey = OfflineWebCache.getCacheKey(key);
            // 添加到Task
            if (!updaterMap.containsKey(cacheKey)) {
                updaterMap.put(cacheKey, this);
            }
            // 加载路由表
            OfflineWebCache.loadRouterTable(cacheKey);
            notifyProgress(1);
        }
    }

    /**
     * 下载状态 监听
     */
    public interface ProgressListener {
        void onProgress(int h5Id, int status);
    }

}
