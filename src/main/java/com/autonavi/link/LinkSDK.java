package com.autonavi.link;

import android.app.Application;

import com.valdevia.global.AMapAppGlobal;

/**
 * The car link SDK's entry: where its files (the file log under autolog/) are kept.
 */
public class LinkSDK {
    private static final LinkSDK INSTANCE = new LinkSDK();

    private LinkSDK() {
    }

    public static LinkSDK getInstance() {
        return INSTANCE;
    }

    /**
     * The app's files folder; empty before the app has started.
     */
    public String getBasePath() {
        Application application = AMapAppGlobal.getApplication();
        return application == null ? "" : application.getFilesDir().getAbsolutePath();
    }
}
