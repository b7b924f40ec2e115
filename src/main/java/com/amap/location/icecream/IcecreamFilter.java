/*
 * Turns the cloud plugin config into two lists: plugins already on disk with a matching MD5, to
 * launch, and the rest, to download. parseJsonArray keeps config entries whose version is not
 * older than the product version and which are not blacklisted. filter records those entries by
 * base name for getMd5, then passes them to initStartAndDownloadList, which checks the plugins
 * directory. The blacklist in SPUtil is rebuilt on each parse, and sCloudPlugin is shared state
 * guarded by its own monitor.
 */
package com.amap.location.icecream;

import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.icecream.IceCreamFileUtils;
import com.amap.location.support.icecream.IcecreamInfo;
import com.amap.location.support.icecream.SPUtil;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提供一系列的操作来初始化插件信息
 */
public class IcecreamFilter {
    /**
     * Latest parsed entries keyed by the part of the name before the first underscore; filter
     * replaces the whole map on each call, and getMd5 reads it.
     */
    private static final HashMap<String, IcecreamInfo> sCloudPlugin = new HashMap<>();
    private static final String TAG = "IcecreamFilter";
    /**
     * Used with matches, so the whole string must be three dot-separated numbers; debug builds
     * also accept an optional fourth number, which the comparison ignores.
     */
    private static final String VALAID_VERSION_NAME = BuildConfig.DEBUG ? "(\\d+)\\.(\\d+)\\.(\\d+)(\\.(\\d+))?"
            : "(\\d+)\\.(\\d+)\\.(\\d+)";

    /**
     * 筛选出需要下载和需要启动的插件JSONObject表示的插件信息
     * @param jsonObject  插件文件属性
     * @param needLaunchIceCreamList 需要启动的插件文件
     * @param needDownLoadIceCreamList 需要下载的插件文件
     */
    public static void filter(JSONObject jsonObject, List<IcecreamInfo> needLaunchIceCreamList,
                              List<IcecreamInfo> needDownLoadIceCreamList) {
        HashMap<String, IcecreamInfo> result = parseJsonArray(jsonObject);
        synchronized (sCloudPlugin) {
            sCloudPlugin.clear();
            for (IcecreamInfo info : result.values()) {
                if (info != null) {
                    // Example: an entry named foo_3.apk is stored under foo; if two entries share
                    // that prefix, only the one iterated last remains.
                    String name = info.name.split("_")[0];
                    sCloudPlugin.put(name, info);
                }
            }
        }
        initStartAndDownloadList(result, needLaunchIceCreamList, needDownLoadIceCreamList);
    }


    /**
     * Looks up by base name as stored by filter; returns null for a null name or a name not in the
     * latest config.
     */
    public static String getMd5(String apkName) {
        synchronized (sCloudPlugin) {
            if (apkName == null) {
                return null;
            } else if (sCloudPlugin.get(apkName) == null) {
                return null;
            } else {
                return sCloudPlugin.get(apkName).md5;
            }
        }

    }

    /**
     * 根据版本名称获取相应的版本号
     */
    private static int[] getVersionCodeByName(String name) {
        // Starts as zeros, so a name with fewer than three parts compares as 0.0.0; parts after
        // the third are ignored.
        int[] versionCode = new int[3];
        String[] version = name.split("\\.");
        if (version.length < 3) {
            return versionCode;
        }
        int major = Integer.parseInt(version[0]);
        int minor = Integer.parseInt(version[1]);
        int build = Integer.parseInt(version[2]);
        versionCode[0] = major;
        versionCode[1] = minor;
        versionCode[2] = build;
        return versionCode;
    }


    /**
     * 初始化需要启动的插件字符串和初始化需要下载的插件
     */
    private static void initStartAndDownloadList(HashMap<String, IcecreamInfo> result,
                                                 List<IcecreamInfo> needLaunchIceCreamList,
                                                 List<IcecreamInfo> needDownLoadIceCreamList) {
        try {

            // If the directory is missing and cannot be created, both lists stay as they were.
            File pluginDir = new File(IceCreamFileUtils.getPluginsRootPath());
            if (!pluginDir.exists() || !pluginDir.isDirectory()) {
                //创建插件文件夹
                if (!pluginDir.mkdirs()) {
                    return;
                }
            }
            File[] pluginFiles = pluginDir.listFiles();
            // Local files are matched by exact name against the config keys; files not in the
            // config stay on disk untouched.
            for (File localPlugin : pluginFiles) {
                String pluginname = localPlugin.getName();

                if (result.containsKey(pluginname)) {
                    if (BuildConfig.DEBUG) {
                        ALLog.d("icecream","该文件已下载本地 "+pluginname);
                    }
                    boolean flag = IceCreamFileUtils
                            .checkFileMD5(localPlugin, result.get(pluginname).md5);
                    if (flag) {
                        if (BuildConfig.DEBUG) {
                            ALLog.d("icecream","该插件验证通过可以正常启动: "+pluginname);
                        }
                        // A verified entry with a non-empty type is neither launched nor
                        // downloaded; either way it leaves result, so it is not fetched again.
                        if (TextUtils.isEmpty(result.get(pluginname).type)) {
                            needLaunchIceCreamList.add(result.get(pluginname));
                        }
                        result.remove(pluginname);
                    } else {
                        if (BuildConfig.DEBUG) {
                            ALLog.d("icecream","md5验证失败，需要删除该文件 "+pluginname);
                        }
                        // A mismatching file is deleted and its entry stays in result, so it is
                        // queued for a fresh download below.
                        FileUtils.deleteFileOrDir(localPlugin);
                    }
                }
            }
            // What remains in result was either not found locally or failed verification.
            for (Map.Entry<String, IcecreamInfo> entry : result.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    needDownLoadIceCreamList.add(entry.getValue());
                }
            }
        } catch (Throwable thr) {
            // Any error here ends the scan; the lists keep whatever was added before it.
            ALLog.d(thr);
        }
    }

    /**
     * 解析jsonobject
     * 获取待下载的插件信息
     *
     * @return HashMap
     */
    public static HashMap<String, IcecreamInfo> parseJsonArray(JSONObject obj) {
        // The stored blacklist is read and then emptied; only entries seen again in this config
        // are added back below, so blacklist items for plugins no longer configured drop out.
        String versionfilter = SPUtil.getBlackList();
        SPUtil.clearBlackList();
        HashMap<String, IcecreamInfo> result = new HashMap<>();
        if (obj == null) {
            return result;
        }
        try {
            for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Only keys starting with list_ describe plugins; other keys are skipped.
                if (TextUtils.isEmpty(key) || !key.startsWith("list_")) {
                    continue;
                }
                JSONObject jo = obj.optJSONObject(key);
                if (jo == null) {
                    continue;
                }
                String name = jo.optString("n", "");
                String md5 = jo.optString("md");
                jo.optString("url");
                jo.optString("mc");
                jo.optBoolean("so", false);
                String version = jo.optString("v");
                jo.optString("t");
                // Entries with a missing or malformed version, or one older than the product
                // version, are dropped.
                if (!versionSafe(version)) {
                    if (BuildConfig.DEBUG) {
                        ALLog.d("icecream","云控配置的插件信息中该插件 ："
                                +name+"版本本地不支持或者该插件不是以apk后缀");
                    }
                    continue;
                }
                String apkName = name.split("_")[0];
                String blackListName=apkName+"_"+md5;
                // Blacklist matching is a substring test of the stored text against the base name,
                // an underscore and the MD5.
                if (versionfilter.contains(blackListName)) {
                    if (BuildConfig.DEBUG) {
                        ALLog.d("icecream","该插件有崩溃，不进行加载 云控配置的插件信息："
                                +blackListName);
                    }
                    // Each parse that meets a blacklisted entry reports it and puts it back into
                    // the list that was emptied above.
                    UpTunnel.reportBlockData(100071,
                            blackListName.getBytes());
                    SPUtil.addToBlackList(apkName, md5);
                    continue;
                }
                IcecreamInfo icecreamInfo = IcecreamInfo.buildIcecream(jo);
                // Keyed by the full name, which initStartAndDownloadList compares with local file
                // names.
                result.put(name, icecreamInfo);
                if (BuildConfig.DEBUG) {
                    ALLog.d("icecream","云控配置的插件信息："
                            +icecreamInfo.toString());
                }
            }
        } catch (Throwable thr) {
            // A failure mid-parse keeps the entries already collected.
            ALLog.d(thr);
        }
        return result;
    }

    /**
     * 版本检测,如果插件版本不低于当前版本,则启动
     */
    private static boolean versionSafe(String pluginLatestVersion) {
        // Compares major, minor and build in order and decides on the first part that differs.
        // Example: plugin 9.2.0 against product 9.1.5 is accepted, since 2 > 1; 9.1.4 against
        // 9.1.5 is rejected; equal versions are accepted. Either version failing the pattern, or a
        // number too large for int, gives false.
        String productVersion = HeaderConfig.getProductVersion();
        if (BuildConfig.DEBUG) {
            ALLog.d(TAG,"productVersion:"+productVersion
                    + ", pluginVersion:"+pluginLatestVersion);
        }
        try {
            if (!TextUtils.isEmpty(pluginLatestVersion)
                    && pluginLatestVersion.matches(VALAID_VERSION_NAME)
                    && !TextUtils.isEmpty(productVersion)
                    && productVersion.matches(VALAID_VERSION_NAME)) {
                int[] pluginVersionArray = getVersionCodeByName(pluginLatestVersion);
                int[] productVersionArray = getVersionCodeByName(productVersion);
                for (int i = 0; i < pluginVersionArray.length; i++) {
                    int pluginBuildNumber = pluginVersionArray[i];
                    int productBuildNumber = productVersionArray[i];
                    if (pluginBuildNumber == productBuildNumber) {
                        continue;
                    }
                    return pluginBuildNumber > productBuildNumber;
                }
                return true;
            }
        } catch (Exception e) {
            ALLog.d(e);
        }
        return false;
    }
}
