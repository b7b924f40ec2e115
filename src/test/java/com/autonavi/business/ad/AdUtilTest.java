package com.autonavi.business.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Splash-ad show counts and the checks before an ad is shown. */
@RunWith(RobolectricTestRunner.class)
public class AdUtilTest {
    private static final String MD5_OF_ABC = "900150983cd24fb0d6963f7d28e17f72";

    private AdResult adRunningNow(int showTimes) throws Exception {
        long now = System.currentTimeMillis();
        JSONObject item = new JSONObject().put("id", "i1").put("resUrl", "http://127.0.0.1/ad.png").put("resMd5", MD5_OF_ABC);
        JSONObject ad = new JSONObject().put("adId", "ad1").put("startTime", String.valueOf(now - 60000))
                .put("endTime", String.valueOf(now + 60000)).put("showTimes", showTimes).put("ad", new JSONArray().put(item));
        return AdUtil.parseServerData(ad.toString());
    }

    private void cacheAdFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), MD5_OF_ABC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("abc".getBytes());
        }
        assertEquals(MD5_OF_ABC, AdUtil.getLocalFileMD5(file));
        AdUtil.saveAllDownloadedRawAdFileCache(new JSONArray()
                .put(new JSONObject().put("id", MD5_OF_ABC).put("file_path", file.getAbsolutePath())).toString());
    }

    @Test
    public void showCountsAreKeptPerAd() {
        AdUtil.updateShowTimes("ad1", 2);

        assertEquals(2, AdUtil.getShowTimes("ad1"));
        assertEquals(0, AdUtil.getShowTimes("ad2"));
    }

    @Test
    public void anAdShowsWhileItsFilesAreCachedAndItsShowsLast() throws Exception {
        cacheAdFile();
        AdResult ad = adRunningNow(3);
        AdUtil.updateShowTimes("ad1", 2);

        assertTrue(AdUtil.shouldShowAd(ad));
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), MD5_OF_ABC).getAbsolutePath(),
                ad.adItemList.get(0).resFilePath);

        AdUtil.updateShowTimes("ad1", 3);
        assertFalse(AdUtil.shouldShowAd(ad));
    }

    @Test
    public void anAdWhoseFileIsNotCachedDoesNotShow() throws Exception {
        assertFalse(AdUtil.shouldShowAd(adRunningNow(3)));
    }
}
