/*
 * Holds one process-wide loader that other code installs, and forwards file and bitmap requests to
 * it by path. Each request is logged, and both getters return null while no loader is set.
 */
package com.cynetia.solution.ajxmodule.utils;

import android.graphics.Bitmap;

import com.amap.api.services.network.SLog;
import com.cynetia.solution.service.interfaces.IAjxBitmapLoader;

public class AjxBitmapHelper {

    private static final String TAG = "AjxBitmapHelper";

    private IAjxBitmapLoader mAjxBitmapLoader;

    private AjxBitmapHelper() {
    }

    public static AjxBitmapHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class.
     */
    public static class SingletonHolder {
        private static final AjxBitmapHelper INSTANCE = new AjxBitmapHelper();

        private SingletonHolder() {
        }
    }

    public void setAjxBitmapLoader(IAjxBitmapLoader ajxBitmapLoader) {
        // Replaces any earlier loader; passing null makes both getters return null again.
        mAjxBitmapLoader = ajxBitmapLoader;
    }

    public byte[] getAjxFile(String path) {
        SLog.i(TAG, "getAjxFile", path);
        if (mAjxBitmapLoader == null) {
            SLog.w(TAG, "getAjxFile", "mAjxBitmapLoader is null");
            return null;
        }
        return mAjxBitmapLoader.getFile(path);
    }

    public Bitmap getAjxBitmap(String path) {
        SLog.i(TAG, "getAjxBitmap", path);
        if (mAjxBitmapLoader == null) {
            SLog.w(TAG, "getAjxBitmap", "mAjxBitmapLoader is null");
            return null;
        }
        return mAjxBitmapLoader.getBitmap(path);
    }

}
