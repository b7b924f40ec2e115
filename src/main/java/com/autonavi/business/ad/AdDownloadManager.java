package com.autonavi.business.ad;

import com.valdevia.global.AMapAppGlobal;

/**
 * Where the ad pictures are downloaded to, each named by its md5.
 */
public class AdDownloadManager {
    public static String mPicDirsPath = AMapAppGlobal.getApplication() == null ? ""
            : AMapAppGlobal.getApplication().getFilesDir().getAbsolutePath() + "/ad_pics";
}
