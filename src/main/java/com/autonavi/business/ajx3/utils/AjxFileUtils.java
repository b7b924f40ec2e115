/*
 * Static helpers that load images from ajx bundles and check bundle folders and version strings on
 * disk. An image path is resolved against the page's JS path and mapped to a patch index. In debug
 * builds a size-matched file under external storage is tried first; otherwise the bytes come from
 * the bundle at that patch. Folder checks compare the `.ajx` files on disk with the names listed
 * in bundle_info.json, and with a subfolder of the app's files directory named by the current id.
 * readData and writeData share one read/write lock, so reads and writes made through this class
 * never overlap.
 */
package com.autonavi.business.ajx3.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.business.ae.AEUtil;
import com.autonavi.business.ajx3.AjxInit;
import com.autonavi.business.ajx3.upgrade.Ajx3BundlePatchInfo;
import com.autonavi.business.ajx3.upgrade.Ajx3MultiCPSPUtil;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.foundation.network.NetworkParam;
import com.autonavi.foundation.utils.ApplicationUtil;
import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.FileUtil;
import com.autonavi.minimap.ajx3.util.ImageSizeUtils;
import com.autonavi.minimap.ajx3.util.PathUtils;
import com.autonavi.server.aos.serverkey;
import com.autonavi.utils.io.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AjxFileUtils {
    public static final String TAG = AjxFileUtils.class.getSimpleName();
    private static final int LEN_SCHEMA_SPLIT = 3;
    /**
     * getBaseVersion drops the prefix plus this one separator character from the front, and
     * LEN_AJX_NAME_SUF characters (".ajx") from the end.
     */
    private static final int LEN_AJX_NAME_PRE = 1;
    private static final int LEN_AJX_NAME_SUF = 4;
    public static boolean isAjx3Debug;
    private static final String BUNDLE_JSON_BUNDLES = "bundles";
    private static final String FILE_NAME = "fileName";
    /**
     * Shared by readData and writeData so a read never sees a write done through this class
     * half-finished.
     */
    private static final ReentrantReadWriteLock FILE_LOCK = new ReentrantReadWriteLock();

    /**
     * A path with no scheme is relative, so it is resolved against the directory of the context's
     * JS path. The bundle name is then read from the resolved path to look up the patch index that
     * the bundle read needs.
     */
    public static Bitmap getImage(IAjxContext ajxContext, String imagePath) {
        String prefix = Uri.parse(imagePath).getScheme();

        String baseLocalUrl = ajxContext.getJsPath();
        if (TextUtils.isEmpty(prefix) && ( !TextUtils.isEmpty(baseLocalUrl)) ) {
            int index = baseLocalUrl.lastIndexOf("/");
            // Keeps everything up to and including the last '/', e.g. "x/y/page.js" becomes
            // "x/y/". With no '/', lastIndexOf gives -1 and the base becomes "".
            baseLocalUrl = baseLocalUrl.substring(0, index + 1);
            imagePath = PathUtils.processPath(baseLocalUrl, imagePath);
        }

        String bundleName = AjxFileInfo.getBundleName(imagePath);
        int patchIndex = ajxContext.getPatchIndex(bundleName);
        Context appContext = ajxContext.getNativeContext();
        return getImage(appContext, imagePath, patchIndex);
    }

    /**
     * Returns null when nothing can be decoded. In debug mode, if the size-matched local file
     * exists, its result is returned even when decoding fails, and the bundle is not consulted.
     */
    private static Bitmap getImage(Context context, String imagePath, int patchIndex) {
        Bitmap bitmap = null;
        //------------用于ajx最新包验证
        if (AEUtil.isAjx3Debug) {
            // Debug builds look for a loose copy under external files in a "js/" folder that
            // mirrors the scheme-less path. The size name chosen for this device picks among
            // scaled variants of the same image.
            String fullPath = FileUtil.getExternalFilesDir(context);
            String noScheme = "js/" + PathUtils.getNoSchemeUrl(imagePath);
            String localPath = FileUtil.getAbsolutePath(fullPath, noScheme);

            String scaledPath = ImageSizeUtils.getImagePathBySize(localPath,
                    ImageSizeUtils.getSizeNameInFile(context, localPath));

            File scaledFile = new File(scaledPath);
            if (scaledFile.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(scaledFile);
                    bitmap = BitmapFactory.decodeStream(fis);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IOUtil.closeQuietly(fis);
                }
                return bitmap;
            }
        }

        // The bundle lookup uses the scheme-stripped path, scaled to a size name that is chosen
        // from what the bundle at this patch index holds.
        String ajxPath = getAjxUrl(imagePath);
        String scaledAjxPath = ImageSizeUtils.getImagePathBySize(ajxPath,
                ImageSizeUtils.getSizeNameFromAjxFile(context.getApplicationContext(),
                        ajxPath, patchIndex));
        // A null result (file not found in the bundle) leaves bitmap null instead of throwing.
        byte[] data = AjxFileInfo.getFileDataByPath(scaledAjxPath, patchIndex);
        if (data != null) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return bitmap;
    }

    public static String getAjxUrl(String prefix) {
        String ajxPath = null;
        if (!TextUtils.isEmpty(prefix)) {
            ajxPath = Uri.parse(prefix).getScheme();
            if (!TextUtils.isEmpty(ajxPath)) {
                ajxPath = prefix.substring(ajxPath.length() + LEN_SCHEMA_SPLIT);
            }
        }
        return ajxPath;
    }


    /**
     * 检查集团文件夹里面的有么有ajx文件，出现返回true
     *
     * @param baseFolderPath
     */
    public static boolean existBundles(String baseFolderPath) {

        // Only one level below the base is searched: a direct child ending in ".ajx", or a direct
        // subfolder holding such a file. listFiles gives null for a missing folder or a plain
        // file, so the result is false.
        File base = new File(baseFolderPath);

        File[] childFiles = base.listFiles();
        String nameSuffix = ".ajx";
        if (childFiles != null) {
            for (File file : childFiles) {
                if (!file.isFile()) {
                    if (checkBundleHasFile(file, nameSuffix)) {
                        return true;
                    }
                    continue;
                }

                String fn = file.getName();
                if (fn.endsWith(nameSuffix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取当前的基础版本号
     *
     * @param fileName
     * @param prefix
     * @return
     */
    public static String getBaseVersion(String fileName, String prefix) {
        // Example: fileName "base_1.2.3.ajx" with prefix "base" gives substring(5, 10) = "1.2.3".
        // A name shorter than prefix length plus five throws StringIndexOutOfBoundsException.
        String baseVerson = null;
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(prefix)) {
            int endSubstring = fileName.length();
            baseVerson = fileName.substring(prefix.length() + LEN_AJX_NAME_PRE, endSubstring - LEN_AJX_NAME_SUF);
        }
        return baseVerson;
    }

    /**
     * 判断是否存在不同的集团底包
     *
     * @param inputPath
     * @param context
     * @return
     */
    public static boolean inExistMutiBaseBundles(String inputPath, Context context) {
        // True only when three things hold: the local id differs from the server id, inputPath
        // exists inside filesDir/<local id>, and existBundles finds no ajx file there. The
        // containment check is a plain substring test on absolute paths.
        boolean exist = false;
        final File pathFile = new File(inputPath);
        String targetPath = pathFile.getAbsolutePath();
        String currentDeviceId = ApplicationUtil.getYyEid();
        String serverDeviceId = serverkey.getYYEid();
        if (!serverDeviceId.equals(currentDeviceId)) {
            File currentFile = new File(context.getFilesDir(), currentDeviceId);
            String resultPath = currentFile.getAbsolutePath();
            if (pathFile.exists() && targetPath.contains(resultPath)) {
                //判断该目录下面有没有ajx文件夹
                exist = !existBundles(inputPath);
            }
        }
        return exist;
    }

    /**
     * True only when the folder for the local id exists, that id differs from the server id, and
     * the stored login CP state for key 7 equals 1.
     */
    public static boolean setAssetZero() {
        Context context = AMapPageUtil.getAppContext();
        String currentDeviceId = ApplicationUtil.getYyEid();
        final File pathFile =
                new File(context.getFilesDir(), currentDeviceId);
        int cpState = Ajx3MultiCPSPUtil.getLoginCPState(7, context);
        boolean state = false;
        if (pathFile.exists() && (!serverkey.getYYEid().equals(currentDeviceId)) && (cpState == 1)) {
            state = true;
        }
        return state;
    }

    public static void existDir(String path) {
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            // A failure of mkdirs is ignored; callers get no signal.
            dirFile.mkdirs();
        }
    }

    /**
     * Unlike existDir, this has a side effect on the false branch: inputPath is created with
     * mkdirs even if it lies outside filesDir/<local id>. When it already exists elsewhere, mkdirs
     * does nothing.
     */
    public static boolean existMutiDiffDir(String inputPath, Context context) {
        final File pathFile = new File(inputPath);
        String targetPath = pathFile.getAbsolutePath();
        String currentDeviceId = ApplicationUtil.getYyEid();
        File currentFile = new File(context.getFilesDir(), currentDeviceId);
        String resultPath = currentFile.getAbsolutePath();
        if (pathFile.exists() && targetPath.contains(resultPath)) {
            return true;
        }
        pathFile.mkdirs();
        return false;
    }

    /**
     * 检查是否需要添加新的patch
     *
     * @param info
     * @return true 需要添加下载的patch
     */
    public static boolean needAddPatch(Ajx3BundlePatchInfo info) {
        // Only packageType 1 asks for the downloaded patch to be added; every other value returns
        // false.
        if (info.packageType == 1) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是强制升级；
     * 底包版本为0   ---   不需要升级
     * 底包版本一样  ---   不需要升级
     * 底包版本最后一位不一样  ---  强制升级
     *
     * @param newBaseVersion
     * @return
     */
    public static boolean isForcesUpgrade(String newBaseVersion) {
        boolean state = false;
        // Only the third dot-separated part of the new version is compared, with the whole current
        // SDK version parsed as an int. Example: new "1.2.3" and current "3" gives false; current
        // "5" gives true. Versions with fewer than three parts never force an upgrade, and
        // non-numeric parts throw NumberFormatException.
        String currentBaseVersion = NetworkParam.getAjxSDKVersion();
        if ("0".equals(newBaseVersion)) {
            return state;
        }
        if (TextUtils.isEmpty(currentBaseVersion)) {
            return state;
        }
        String[] baseVersionList = newBaseVersion.split("\\.");
        int listLength = baseVersionList.length;
        if (listLength > 2) {
            int lastBaseNum = Integer.parseInt(baseVersionList[2]);
            int currentBaseNum = Integer.parseInt(currentBaseVersion);
            if (lastBaseNum != currentBaseNum) {
                state = true;
            }
        }
        return state;
    }

    /**
     * 检测指定目录下是否有指定后缀为的文件
     */
    private static boolean checkBundleHasFile(File file, final String checkNameStr) {
        // file.list returns null when file is not a directory, which reads as false. Only the
        // folder's own entries are matched, not nested ones.
        String[] names = file.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(checkNameStr);
            }
        });
        if ((names != null) && (names.length > 0)) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" when the file is missing or any error occurs. The buffer is sized from
     * available() and filled with a single read, then decoded as UTF-8.
     */
    public static String readData(final String filePath) {
        ReentrantReadWriteLock rwl = FILE_LOCK;
        ReentrantReadWriteLock.ReadLock readLock = rwl.readLock();
        File savePath = new File(filePath);
        String oldData = "";
        FileInputStream fin = null;
        try {
            readLock.lock();
            if (savePath.exists()) {
                fin = new FileInputStream(savePath);
                int length = fin.available();
                byte[] buf = new byte[length];
                fin.read(buf);
                oldData = new String(buf, "UTF-8");
            }
        } catch (FileNotFoundException e) {

        } catch (Exception e) {

        } finally {
            // Unlock comes before the stream is closed, so the lock is released even when opening
            // or reading throws.
            readLock.unlock();
            com.autonavi.common.tool.IOUtil.closeQuietly(fin);
        }
        return oldData;
    }

    /**
     * Creates parent folders and the file as needed. With empty or null data no stream is opened,
     * so an existing file keeps its contents and a missing one is created empty. IOException is
     * printed and swallowed, and the write lock is always released.
     */
    public static void writeData(final String data, final String filePath) {
        ReentrantReadWriteLock rwl = FILE_LOCK;
        ReentrantReadWriteLock.WriteLock writeLock = rwl.writeLock();
        FileOutputStream fout = null;
        try {
            writeLock.lock();
            File savePath = new File(filePath);
            if (!savePath.getParentFile().exists()) {
                savePath.getParentFile().mkdirs();
            }
            savePath.createNewFile();
            if (!TextUtils.isEmpty(data)) {
                fout = new FileOutputStream(savePath);
                OutputStreamWriter out = new OutputStreamWriter(fout, "UTF-8");
                out.write(data);
                out.flush();
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            writeLock.unlock();
            IOUtil.closeQuietly(fout);
        }
    }

    /**
     * Complete means: the folder and its bundle_info.json exist, the number of top-level ".ajx"
     * files equals the number of listed names, and every file name is in the list. Example: list
     * [a.ajx, b.ajx] with files a.ajx, b.ajx gives true; files a.ajx, c.ajx gives false at the
     * membership check.
     */
    public static boolean checkoutBaseBundleComplete(String folderPath) {
        boolean resultState = false;
        File baseFolder = new File(folderPath);
        String bundleInfoFilePath = folderPath + "/" + "bundle_info.json";
        File bundleInfoFile = new File(bundleInfoFilePath);
        if (baseFolder.exists() && bundleInfoFile.exists()) {
            String jsonData = readData(bundleInfoFilePath);
            //解析拿到的数据
            List<String> bundlesList = deCodeBundleInfo(jsonData);
            String nameSuffix = ".ajx";
            String[] childFile = baseFolder.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    AjxInit.recordLogs("是否recheckUpgrade >>> checkoutBaseBundleComplete >>> 4 " + filename.endsWith(nameSuffix));
                    return filename.endsWith(nameSuffix);
                }
            });

            // A null list (invalid or empty bundle info) skips the comparison and falls through to
            // the final false.
            if (childFile != null && bundlesList != null) {
                int childLength = childFile.length;
                int parseLength = bundlesList.size();
                if (childLength == parseLength) {
                    for (String checkFileName : childFile) {
                        if (!bundlesList.contains(checkFileName)) {
                            AjxInit.recordLogs("是否recheckUpgrade >>> checkoutBaseBundleComplete >>> 5 " + "false");
                            return false;
                        }
                    }
                    AjxInit.recordLogs("是否recheckUpgrade >>> checkoutBaseBundleComplete >>> 1 " + "true");
                    return true;
                }
                AjxInit.recordLogs("是否recheckUpgrade >>> checkoutBaseBundleComplete >>> 2 " + "false");
                return false;
            }
        }
        AjxInit.recordLogs("是否recheckUpgrade >>> checkoutBaseBundleComplete >>> 3 " + "false");
        return resultState;
    }

    /**
     * 解析bundle_info文件，并返回集合内容
     */
    public static List<String> deCodeBundleInfo(String bundlesInfo) {
        // Expects {"bundles":[{"fileName":"a.ajx"}, ...]}. Empty input returns an empty list. A
        // missing key, an empty "bundles" value, an empty array, or any JSON error returns null,
        // so callers must handle both results.
        List<String> dataList = new ArrayList<>();
        if (!TextUtils.isEmpty(bundlesInfo)) {
            try {
                JSONObject jsonObj = new JSONObject(bundlesInfo);
                if (!jsonObj.has(BUNDLE_JSON_BUNDLES)) {
                    return null;
                }

                String bundles = jsonObj.getString(BUNDLE_JSON_BUNDLES);
                if (TextUtils.isEmpty(bundles)) {
                    return null;
                }

                // "bundles" is read as a string and parsed again. This works because org.json's
                // getString returns the array's JSON text.
                JSONArray bundleListObj = new JSONArray(bundles);
                int length = bundleListObj.length();
                if (length <= 0) {
                    return null;
                }

                for (int i = 0; i < length; i++) {
                    //逐项读取fileName
                    String object = bundleListObj.getString(i);
                    if (TextUtils.isEmpty(object)) {
                        continue;
                    }
                    // Entries without a non-empty fileName are skipped, so the list can be shorter
                    // than the array.
                    JSONObject fileNameObj = new JSONObject(object);
                    if (fileNameObj.has(FILE_NAME)) {
                        String fileName = fileNameObj.getString(FILE_NAME);
                        if (!TextUtils.isEmpty(fileName)) {
                            dataList.add(fileName);
                        }
                    }
                }
            } catch (JSONException e) {
                return null;
            }
        }
        return dataList;
    }

    /**
     * 判断是否是多CP
     *
     * @return
     */
    public static boolean isMultiCP() {
        // Multi-CP means the locally stored id differs from the server key's id, the same test
        // used by inExistMutiBaseBundles and setAssetZero.
        String currentDeviceId = ApplicationUtil.getYyEid();
        String serverDeviceId = serverkey.getYYEid();
        return (!serverDeviceId.equals(currentDeviceId));
    }

    /**
     * Returns bare file names, not paths, of the top-level ".ajx" files. It gives an empty list,
     * never null, when the folder is missing, unreadable or holds none.
     */
    public static List<String> getLocalAjxFilesName(String fileDir) {
        List<String> fileNameList = new ArrayList<>();
        File baseFile = new File(fileDir);
        if (baseFile.exists()) {
            String checkNameStr = ".ajx";
            String[] checkFileNames = baseFile.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(checkNameStr);
                }
            });

            if ((checkFileNames != null) && (checkFileNames.length > 0)) {
                fileNameList.addAll(Arrays.asList(checkFileNames));
            }
        }
        return fileNameList;
    }
}
