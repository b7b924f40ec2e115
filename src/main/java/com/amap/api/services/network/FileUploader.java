package com.amap.api.services.network;

import android.content.Context;
import android.location.LocationListener;
import android.os.Handler;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.valdevia.global.AMapAppGlobal;

/**
 * The NLP fallback (cloud switch "nlp_fallback"): while main location runs and an app with coarse
 * permission only has had no SDK fix for LocationConfig.nlpTimeout, the system's network location
 * is asked and its fixes go to nlpListener.
 */
public final class FileUploader {
    private static final FileUploader INSTANCE = new FileUploader();
    public volatile boolean enabled;
    public volatile Handler handler;
    public volatile boolean nlpStarted;
    public volatile boolean hasSdkLocation;
    public volatile AmapLocationListener nlpListener;
    public final Context context = AMapAppGlobal.getApplication();
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            startNlp();
        }
    };
    public final LocationListener nlpRequest = new LocationListener() {
        @Override
        public void onLocationChanged(android.location.Location location) {
            AmapLocationListener listener = nlpListener;
            if (listener != null) {
                AmapLocation fix = new AmapLocation("network", 1, 0);
                fix.setLatitude(location.getLatitude());
                fix.setLongitude(location.getLongitude());
                fix.setAccuracy(location.getAccuracy());
                fix.setLocationUtcTime(location.getTime());
                listener.onLocationChanged(fix);
            }
        }
    };
    private volatile boolean nlpRunning;

    public static FileUploader getInstance() {
        return INSTANCE;
    }

    public void startNlp() {
        Handler current = handler;
        if (!enabled || nlpStarted || current == null) {
            return;
        }
        nlpStarted = true;
        try {
            NlpController.getInstance().locator.register(nlpRequest, current.getLooper());
            setNlpRunning(true);
            ALLog.i("NLPLocator", "nlp start");
        } catch (Exception e) {
            nlpStarted = false;
            ALLog.e("NLPLocator", e);
        }
    }

    public void setNlpRunning(boolean running) {
        nlpRunning = running;
    }

    public boolean isNlpRunning() {
        return nlpRunning;
    }
}
