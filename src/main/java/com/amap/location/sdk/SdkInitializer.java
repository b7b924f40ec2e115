package com.amap.location.sdk;

import android.content.Context;

import com.amap.location.sdk.cloud.CloudParser;
import com.amap.location.sdk.cloud.LocationCloudWrapper;
import com.amap.location.sdk.feedback.ManuFeedbackPry;
import com.amap.location.sdk.log.LogDispatcher;
import com.amap.location.sdk.phonestat.PhoneStatCollector;
import com.amap.location.sdk.uptunnel.UpTunnelConfig;
import com.amap.location.sdk.wrapper.CollectWrapper;
import com.amap.location.support.AmapContext;
import com.amap.location.support.log.ALLog;

import org.json.JSONObject;

/**
 * Starts the location SDK's parts once per process: signal collection (CollectWrapper, which
 * waits for the cloud switch or 15 s), the cloud sync (LocationCloudWrapper, whose answers
 * CloudParser applies) and, in the main process, the vendor GNSS feedback.
 */
public class SdkInitializer {
    private static boolean initialized;
    private static LocationCloudWrapper cloudWrapper;
    private static PhoneStatCollector phoneStat;

    public static synchronized void initialize(Context context, boolean mainProcess) {
        if (initialized || context == null) {
            return;
        }
        initialized = true;
        if (BuildConfig.debug) {
            ALLog.d("SdkInitializer", "initialize main:" + mainProcess);
        }
        LogDispatcher.initLog();
        LogDispatcher.initUpload(context.getFilesDir().getAbsolutePath());
        LogDispatcher.configureOptRecord(mainProcess);
        UpTunnelConfig.init(mainProcess);
        phoneStat = new PhoneStatCollector((android.os.Looper) AmapContext.getWorkLooper().getAndroidLooperObject());
        phoneStat.start();
        CollectWrapper.getInstance().init(AmapContext.getWorkLooper());
        cloudWrapper = new LocationCloudWrapper(new LocationCloudWrapper.CloudCallback() {
            @Override
            public void onCloudUpdated(String data) {
                try {
                    CloudParser.parseCloud(new JSONObject(data));
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        });
        if (mainProcess) {
            ManuFeedbackPry.getInstance().init();
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /** Stops what initialize started; the next initialize starts it again. */
    public static synchronized void destroy() {
        if (initialized) {
            initialized = false;
            cloudWrapper.stop();
            phoneStat.stop();
            UpTunnelConfig.release();
            CollectWrapper.getInstance().destroy();
        }
    }
}
