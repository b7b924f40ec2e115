/*
 * Keeps splash-ad state in MapSharePreference stores and decides whether a parsed ad may be shown.
 * Server JSON and the show counter are stored under keys suffixed with ApplicationUtil.getYyEid().
 * Each server-data key written is also added to a comma-separated index, which shouldShowAd and
 * deleteNoUseAD walk to reload every stored ad through parseServerData. shouldShowAd checks the
 * time window, then the counter from getShowTimes, then the downloaded-file list from
 * getAdCacheFileList, copying cached paths into the ad's items as it goes. The delete paths find
 * image files in AdDownloadManager.mPicDirsPath by an item's bgMd5 or resMd5.
 */
package com.autonavi.business.ad;

import android.text.TextUtils;

import com.autonavi.foundation.utils.ApplicationUtil;
import com.autonavi.foundation.utils.MapSharePreference;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdUtil {

    public static final String TAG = "AdUtil";
    public static final String SP_AD_NAME_PC = "yy_sp_ad_pc";
    /**
     * Store used only by clearAdData; every other method here reads and writes SP_AD_NAME_PC.
     */
    private static final String SP_AD_NAME = "yy_sp_ad";
    private static final String SP_AD_KEY_SERVER_DATA = "yy_sp_key_data_400";
    public static final String SP_AD_KEY_SERVER_DATA_PC = "yy_sp_key_service_data_pc";
    /**
     * Key of the index: a comma-separated list of the per-eid server-data keys that
     * saveServerDataToSP has written, such as "<key>_A,<key>_B".
     */
    private static final String SP_AD_KEY_SERVER_DATA_PC_NAME = "yy_sp_key_service_data_pc_name";
    private static final String SP_AD_KEY_FILE_CACHE = "yy_sp_key_file_cache";
    private static final String SP_AD_KEY_FILE_CACHE_PC = "yy_sp_key_file_cache_pc";
    private static final String SP_AD_KEY_SHOW_TIMES = "yy_sp_key_show_times";
    private static final String SP_AD_KEY_SHOW_TIMES_PC = "yy_sp_key_show_times_pc";
    private static final String SP_AD_KEY_ID = "ad_id";
    private static final String SP_AD_KEY_TIMES = "ad_times";
    public static boolean isShowSplash = false;


    /**
     * Writes "1" or "0" under "_guideview_show" in the "_native" store; nothing in this class
     * reads it back.
     */
    public static void saveAdShowSpForAjx(boolean isShow){
        MapSharePreference mMapSharePreference = new MapSharePreference("_native");
        mMapSharePreference.putStringValue("_guideview_show", isShow ? "1" : "0" );
    }


    /**
     * Empty input is ignored, so a stored value can't be cleared through here. The data is written
     * under the current eid's key first, then the index is updated so that this key appears in it
     * once.
     */
    public static void saveServerDataToSP(String serverData) {
        if (!TextUtils.isEmpty(serverData)) {
            MapSharePreference mapPref = new MapSharePreference(SP_AD_NAME_PC);
            //先取出所有sp的name
            String spName = mapPref.getStringValue(SP_AD_KEY_SERVER_DATA_PC_NAME, "");
            //存sp
            mapPref.putStringValue(SP_AD_KEY_SERVER_DATA_PC + "_" + ApplicationUtil.getYyEid(), serverData);
            //sp的name里没有当前name，则添加进去
            if (!TextUtils.isEmpty(spName)) {
                // num counts the index entries that differ from the current key, so it equals the
                // entry count only when the key is absent. Example: index "k_A,k_B" with current
                // key "k_C" gives num 2 of 2, and the index becomes "k_A,k_B,k_C"; with current
                // key "k_B", num is 1 and nothing is appended.
                String[] spNames = spName.split(",");
                int num = 0;
                for (String aSpName : spNames) {
                    if (!TextUtils.equals(SP_AD_KEY_SERVER_DATA_PC + "_" + ApplicationUtil
                            .getYyEid(), aSpName)) {
                        num++;
                    }
                }
                if (num == spNames.length) {
                    mapPref.putStringValue(SP_AD_KEY_SERVER_DATA_PC_NAME, spName + "," + SP_AD_KEY_SERVER_DATA_PC + "_" + ApplicationUtil.getYyEid());
                }
            } else {
                // First key written: the index starts as just this key with no leading comma, so
                // split(",") later yields exactly this key.
                mapPref.putStringValue(SP_AD_KEY_SERVER_DATA_PC_NAME, "" + SP_AD_KEY_SERVER_DATA_PC + "_" + ApplicationUtil.getYyEid());
            }
        }
    }

    /**
     * Clears only the SP_AD_NAME store; server data, show counts and the file-cache list under
     * SP_AD_NAME_PC stay in place.
     */
    public static void clearAdData() {
        MapSharePreference mapPref = new MapSharePreference(SP_AD_NAME);
        mapPref.clear();
        mapPref.commit();
    }

    /**
     * There is one counter per eid, so saving a count for one ad replaces the record of any other
     * ad, and getShowTimes for the earlier ad then returns 0. A JSON error is printed and the
     * write is skipped.
     */
    public static void updateShowTimes(String adId, int showTimes) {
        try {
            JSONObject json = new JSONObject();
            json.put(SP_AD_KEY_ID, adId);
            json.put(SP_AD_KEY_TIMES, showTimes);

            MapSharePreference mapPref = new MapSharePreference(SP_AD_NAME_PC);
            mapPref.putStringValue(SP_AD_KEY_SHOW_TIMES_PC + "_" + ApplicationUtil.getYyEid(), json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the stored count only when the record's ad_id equals adId. A missing record, a
     * different id, unparsable JSON or a null adId (its NullPointerException is caught) all give
     * 0. Example: stored {"ad_id":"A","ad_times":3} gives 3 for "A" and 0 for "B".
     */
    public static int getShowTimes(String adId) {
        MapSharePreference mapPref = new MapSharePreference(SP_AD_NAME_PC);
        String data = mapPref.getStringValue(SP_AD_KEY_SHOW_TIMES_PC + "_" + ApplicationUtil.getYyEid(), "");

        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                String id = json.optString(SP_AD_KEY_ID);
                int times = json.optInt(SP_AD_KEY_TIMES);

                if (adId.equals(id)) {
                    return times;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static String getServerDataFromSP() {
        MapSharePreference mapPref = new MapSharePreference(SP_AD_NAME_PC);
        return mapPref.getStringValue(SP_AD_KEY_SERVER_DATA_PC + "_" + ApplicationUtil.getYyEid(), "");
    }

    /**
     * Unlike server data and show counts, the file-cache key has no eid suffix, so all eids share
     * one list.
     */
    private static String readAllDownloadedRawAdFileCache() {
        MapSharePreference mapPref = new MapSharePreference(SP_AD_NAME_PC);
        return mapPref.getStringValue(SP_AD_KEY_FILE_CACHE_PC, "");
    }

    /**
     * Empty input is ignored, so this can't clear the list; the whole JSON array passed in
     * replaces the previous one.
     */
    public static void saveAllDownloadedRawAdFileCache(String data) {
        if (!TextUtils.isEmpty(data)) {
            MapSharePreference mapPref = new MapSharePreference(SP_AD_NAME_PC);
            mapPref.putStringValue(SP_AD_KEY_FILE_CACHE_PC, data);
        }
    }

    /**
     * Expects a JSON array of objects with "id" and "file_path". Entries whose file is no longer
     * on disk are dropped, so the result lists only files that are present. A string that is not a
     * JSON array yields an empty list.
     */
    private static ArrayList<AdCacheFile> parseCacheFiles(String data) {
        ArrayList<AdCacheFile> list = new ArrayList<AdCacheFile>();

        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray jArray = new JSONArray(data);

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject fileObj = jArray.optJSONObject(i);
                    AdCacheFile adFile = new AdCacheFile();
                    adFile.id = fileObj.optString("id");
                    adFile.filePath = fileObj.optString("file_path");

                    File file = new File(adFile.filePath);
                    if (file.exists()) {
                        list.add(adFile);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Reads and parses the stored string on every call; nothing is kept in memory.
     */
    public static ArrayList<AdCacheFile> getAdCacheFileList() {
        String data = readAllDownloadedRawAdFileCache();
        return parseCacheFiles(data);
    }

    /**
     * (广告是否需要在界面上显示。<br>
     * 这个广告满足一切显示条件。）
     */
    public static boolean shouldShowAd(AdResult adResult) {
        // A null ad skips every check and falls through to false at the end.
        if (adResult != null) {

            //广告在有效期内显示
            String startStr = adResult.startTime;
            // Both times are parsed as epoch milliseconds. The ad is inside its window only when
            // start < now < end strictly, so a now equal to either bound counts as outside.
            String endStr = adResult.endTime;
            Date start = new Date(Long.parseLong(startStr));
            Date end = new Date(Long.parseLong(endStr));
            Date now = new Date();
            if (!now.before(end) || !now.after(start)) {
                //删除超过有效期广告的图片
                MapSharePreference mapPref = new MapSharePreference(SP_AD_NAME_PC);
                String spName = mapPref.getStringValue(SP_AD_KEY_SERVER_DATA_PC_NAME, "");
                if (!TextUtils.isEmpty(spName)) {
                    String[] spNames = spName.split(",");
                    // The HashSet drops duplicate index entries so each stored ad is parsed once;
                    // entries whose data is missing or unparsable come back null and are skipped.
                    Set<String> uniqueNames = new HashSet<String>();
                    List<AdResult> mAdResultList = new ArrayList<AdResult>();
                    Collections.addAll(uniqueNames, spNames);
                    for (String aSpName : uniqueNames) {
                        AdResult storedAd = parseServerData(mapPref.getStringValue(aSpName, ""));
                        if (storedAd != null) {
                            mAdResultList.add(storedAd);
                        }
                    }
                    if (mAdResultList.size() > 0) {
                        //已保存的广告数,当前广告的图片个数
                        int resultAdSize = mAdResultList.size();
                        int adSize = adResult.adItemList.size();
                        Set<Long> times = new HashSet<Long>();
                        // Collects the endTime of every stored ad that shares at least one
                        // background or resource MD5 with this expired ad; the set keeps each
                        // distinct end time once.
                        for (int i = 0; i < resultAdSize; i++) {
                            //已经下载的每个广告的广告个数
                            List<AdItem> mAdItemList = mAdResultList.get(i).adItemList;
                            if (mAdItemList != null && mAdItemList.size() > 0) {
                                for (int a = 0; a < mAdItemList.size(); a++) {// 已经下载完成广告数的图片个数

                                    // Empty MD5s are skipped on both sides, so two items that both
                                    // lack an image do not count as sharing a file.
                                    for (int q = 0; q < adSize; q++) {
                                        //广告列表中的图片个数
                                        if (!TextUtils.isEmpty(mAdItemList.get(a).bgMd5) && !TextUtils.isEmpty(adResult.adItemList.get(q).bgMd5)) {
                                            if (TextUtils.equals(mAdItemList.get(a).bgMd5, adResult.adItemList.get(q).bgMd5)) {
                                                times.add(Long.parseLong(mAdResultList.get(i).endTime));
                                            }
                                        }
                                        if (!TextUtils.isEmpty(mAdItemList.get(a).resMd5) && !TextUtils.isEmpty(adResult.adItemList.get(q).resMd5)) {
                                            if (TextUtils.equals(mAdItemList.get(a).resMd5, adResult.adItemList.get(q).resMd5)) {
                                                times.add(Long.parseLong(mAdResultList.get(i).endTime));
                                            }
                                        }

                                    }
                                }
                            }
                        }

                        // No stored ad uses any of these images, so they are deleted at once.
                        if (times.isEmpty()) {
                            deleteAdResult(adResult);
                        } else {
                            Iterator<Long> iterator = times.iterator();
                            long[] time = new long[times.size()];
                            int index = 0;
                            while (iterator.hasNext()) {
                                time[index] = iterator.next();
                                index++;
                            }
                            // Files are kept while any stored ad sharing them is still before its
                            // end time. Example: this ad ended at E1 and a stored ad sharing its
                            // bgMd5 ends at E2, later than now; the max is E2, now is before it,
                            // and nothing is deleted. Once every shared end time has passed,
                            // deleteAdResult runs.
                            long latestEndTime = getMax(time);
                            Date latestEnd = new Date(latestEndTime);
                            Date now1 = new Date();
                            if (!now1.before(latestEnd)) {
                                deleteAdResult(adResult);
                            }
                        }

                    }
                }
                // An ad outside its window is never shown, whether or not any files were deleted.
                return false;
            }

            //广告显示总次数不能超过最大值
            int times = adResult.showTimes;
            //读取该广告已经显示的次数
            int showedTimes = getShowTimes(adResult.adId);

            // A missing "showTimes" parses as 0, so such an ad is never shown, since the stored
            // count is at least 0.
            if (showedTimes >= times) {
                return false;
            }

            //广告的每个图片在File缓存里都找得到
            ArrayList<AdCacheFile> adCacheList = getAdCacheFileList();
            if (adCacheList != null && adCacheList.size() > 0) {
                // Cache entries are keyed by their "id", which is matched against item MD5s below;
                // a later entry with the same id overwrites an earlier path.
                HashMap<String, String> filePathMap = new HashMap<String, String>();

                for (AdCacheFile adCache : adCacheList) {
                    filePathMap.put(adCache.id, adCache.filePath);
                }

                // An image whose URL or MD5 is missing is not checked. Each path found is written
                // into its item, so items already processed keep their paths even when a later
                // item makes this return false.
                for (AdItem item : adResult.adItemList) {
                    try {
                        if (TextUtils.isEmpty(item.resUrl) || TextUtils.isEmpty(item.resMd5)) {
                        } else {
                            if (filePathMap.containsKey(item.resMd5)) {
                                item.resFilePath = filePathMap.get(item.resMd5);
                            } else {
                                return false;
                            }
                        }
                        if (TextUtils.isEmpty(item.bgUrl) || TextUtils.isEmpty(item.bgMd5)) {
                        } else {
                            if (filePathMap.containsKey(item.bgMd5)) {
                                item.bgPicFilePath = filePathMap.get(item.bgMd5);
                            } else {
                                return false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // True only when every referenced image was found in the cache; an empty cache
                // list falls through to false instead.
                return true;
            }

        }
        return false;
    }

    /**
     * Needs at least one element, since array[0] is read first; the only caller passes a copy of a
     * non-empty set.
     */
    private static long getMax(long[] array) {
        //将第0个元素设为最大值
        long max = array[0];
        //然后使用循环来从该数组里依次取其他元素（从下标为1的开始）来进行比较
        for (int i = 1; i < array.length; i++) {
            if (array[i] > max) {
                max = array[i];
            }
        }
        return max;
    }

    /**
     * Deletes at most one file per item: the background when bgMd5 is set, otherwise the resource,
     * so an item with both keeps its resource file. Only regular files are removed, and no
     * preference entry is changed.
     */
    private static void deleteAdResult(AdResult adResult) {

            List<AdItem> mAdItemList = adResult.adItemList;
        int size = mAdItemList.size();
        if (!mAdItemList.isEmpty()) {
            for (int i = 0; i < size; i++) {
                if (!TextUtils.isEmpty(mAdItemList.get(i).bgMd5)) {
                    File file = new File(AdDownloadManager.mPicDirsPath + "/" + mAdItemList.get(i).bgMd5);
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                } else {//有的广告没有bg图,直接删除广告图
                    if (!TextUtils.isEmpty(mAdItemList.get(i).resMd5)) {
                        File file = new File(AdDownloadManager.mPicDirsPath + "/" + mAdItemList.get(i).resMd5);
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless isHas is true and the index is non-empty. When no stored ad parses, both
     * the background and resource files of every item of adResult are deleted.
     */
    public static void deleteNoUseAD(AdResult adResult, boolean isHas) {
        if (isHas) {
            MapSharePreference mapPref = new MapSharePreference(SP_AD_NAME_PC);
            String spName = mapPref.getStringValue(SP_AD_KEY_SERVER_DATA_PC_NAME, "");
            if (!TextUtils.isEmpty(spName)) {
                String[] spNames = spName.split(",");
                Set<String> uniqueNames = new HashSet<String>();
                List<AdResult> mAdResultList = new ArrayList<AdResult>();
                Collections.addAll(uniqueNames, spNames);
                for (String aSpName : uniqueNames) {
                    AdResult storedAd = parseServerData(mapPref.getStringValue(aSpName, ""));
                    if (storedAd != null) {
                        mAdResultList.add(storedAd);
                    }
                }
                if (mAdResultList.isEmpty() || mAdResultList.size() <= 0) {
                    List<AdItem> mAdItemList = adResult.adItemList;
                    int size = mAdItemList.size();
                    if (mAdItemList.size() > 0) {
                        for (int i = 0; i < size; i++) {
                            if (!TextUtils.isEmpty(mAdItemList.get(i).bgMd5)) {
                                File file = new File(AdDownloadManager.mPicDirsPath + "/" + mAdItemList.get(i).bgMd5);
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                }
                            }
                            if (!TextUtils.isEmpty(mAdItemList.get(i).resMd5)) {
                                File file = new File(AdDownloadManager.mPicDirsPath + "/" + mAdItemList.get(i).resMd5);
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                }
                            }
                        }
                    }
                } else {
                    // Otherwise, flattens the items of all stored ads and, for each one, counts
                    // how many of adResult's items share its bgMd5 and how many share its resMd5.
                    int resultAdSize = mAdResultList.size();
                    int adSize = adResult.adItemList.size();
                    List<AdItem> adItemList = new ArrayList<AdItem>();
                    for (int i = 0; i < resultAdSize; i++) {
                        if (mAdResultList.get(i).adItemList != null && mAdResultList.get(i).adItemList.size() > 0) {
                            adItemList.addAll(mAdResultList.get(i).adItemList);
                        }
                    }
                    for (int a = 0; a < adItemList.size(); a++) {
                        int bgSize = 0;
                        int resSize = 0;
                        for (int q = 0; q < adSize; q++) {
                            if (!TextUtils.isEmpty(adItemList.get(a).bgMd5) && !TextUtils.isEmpty(adResult.adItemList.get(q).bgMd5)) {
                                if (TextUtils.equals(adItemList.get(a).bgMd5, adResult.adItemList.get(q).bgMd5)) {
                                    bgSize++;
                                }
                            }
                            if (!TextUtils.isEmpty(adItemList.get(a).resMd5) && !TextUtils.isEmpty(adResult.adItemList.get(q).resMd5)) {
                                if (TextUtils.equals(adItemList.get(a).resMd5, adResult.adItemList.get(q).resMd5)) {
                                    resSize++;
                                }
                            }
                        }
                        // Background and resource are judged separately, so an item can lose one
                        // file and keep the other. Example: a stored item with bgMd5 X and resMd5
                        // Y, against an adResult item with only resMd5 Y, gives bgSize 0 so X is
                        // deleted, and resSize 1 so Y is kept.
                        if (bgSize == 0 && !TextUtils.isEmpty(adItemList.get(a).bgMd5)) {
                            File file = new File(AdDownloadManager.mPicDirsPath + "/" + adItemList.get(a).bgMd5);
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                        }

                        if (resSize == 0 && !TextUtils.isEmpty(adItemList.get(a).resMd5)) {
                            File file = new File(AdDownloadManager.mPicDirsPath + "/" + adItemList.get(a).resMd5);
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                        }

                    }

                }
            }
        }
    }

    /**
     * 广告数据解析
     */
    public static AdResult parseServerData(String jsonStr) {
        // Returns null for empty input, the literal "null", malformed JSON, a non-object entry in
        // "ad" (its NullPointerException is caught), or a missing or empty "ad" array; callers
        // skip such entries by the null. Missing top-level fields come back as "" or 0 from
        // optString and optInt.
        AdResult result = null;

        if (!TextUtils.isEmpty(jsonStr) && !"null".equals(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                result = new AdResult();
                result.adId = json.optString("adId");
                result.adType = json.optInt("adType");
                result.startTime = json.optString("startTime");
                result.endTime = json.optString("endTime");
                result.displayTime = json.optInt("displayTime");
                result.showTimes = json.optInt("showTimes");
                result.adTagStatus = json.optInt("adTagStatus");

                List<AdItem> adItemList = new ArrayList<AdItem>();
                JSONArray jsonArray = json.optJSONArray("ad");

                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject adJson = jsonArray.optJSONObject(i);
                        // Each item is built with the parent ad's id.
                        AdItem adItem = new AdItem(result.adId);

                        adItem.id = adJson.optString("id");
                        // optString gives "" for an absent key and "null" for a JSON null;
                        // optNullStr maps both to null, so the later TextUtils.isEmpty checks
                        // treat them as missing.
                        adItem.resUrl = optNullStr(adJson.optString("resUrl"));
                        adItem.resMd5 = optNullStr(adJson.optString("resMd5"));
                        adItem.bgColor = optNullStr(adJson.optString("bgColor"));
                        adItem.bgUrl = optNullStr(adJson.optString("bgUrl"));
                        adItem.bgMd5 = optNullStr(adJson.optString("bgMd5"));
                        adItem.link = optNullStr(adJson.optString("link"));

                        adItemList.add(adItem);
                    }
                    result.adItemList = adItemList;
                } else {
                    result = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }

        return result;
    }

    /**
     * The "null" match ignores case, so "NULL" and "Null" also become null; any other text is
     * returned unchanged.
     */
    private static String optNullStr(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            if ("null".equals(value.toLowerCase())) {
                return null;
            } else {
                return value;
            }
        }
    }

    /**
     * 获取本地文件的MD5值
     */
    public static final String getLocalFileMD5(File file) {
        // Streams the file through MD5 in 1024-byte chunks and returns the 32-character lowercase
        // hex digest, or null when the file can't be opened or read, since any Throwable is
        // caught.
        FileInputStream fis = null;
        String resultHash = null;
        try {
            fis = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = fis.read(buffer)) != -1) {
                md.update(buffer, 0, length);
            }
            fis.close();

            byte[] hash = md.digest();
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < hash.length; i++) {
                // Masking makes the byte unsigned (0 to 255), and values below 16 get a leading
                // zero so each byte gives two hex digits. Example: byte 0x0A gives v 10, appended
                // as "0" then "a".
                int v = hash[i] & 0xFF;
                if (v < 16) {
                    result.append("0");
                }
                result.append(Integer.toString(v, 16));
            }
            resultHash = result.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on the error path; on success it was already closed above.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return resultHash;
    }
}
