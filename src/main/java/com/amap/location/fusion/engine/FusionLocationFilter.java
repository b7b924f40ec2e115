/*
 * Combines three location providers behind one priority filter: a provider from
 * SpecificFenceManager (created only when GNSS is enabled), a GnssLocationProvider held in
 * networkLocator and a NetworkLocator held in fusedLocator, each given a LocationFilterCallback
 * that wraps this filter. Reports reaching the filter go straight to the outer listener and are
 * then posted to the looper handler. That handler passes main fixes to every provider and to
 * LocationGuarder, and sub fixes only to LocationGuarder. startLocators turns providers on and off
 * by flag bits and a shared interval, stopLocators shuts them all down, and destroy stops and then
 * releases them.
 */
package com.amap.location.fusion.engine;

import com.amap.location.fusion.fence.SpecificFenceManager;
import com.amap.location.fusion.gnss.GnssLocationProvider;
import com.amap.location.fusion.filter.network.NetworkLocator;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.fusion.RemoteProcessHelper;
import com.amap.location.support.guard.LocationGuarder;
import com.amap.location.support.guard.LocationGuarderListener;
import com.amap.location.support.guard.LocationGuarderStatus;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.location.AbstractPriorityLocationFilter;
import com.amap.location.support.location.LocationFilterCallback;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;

import org.json.JSONObject;

public class FusionLocationFilter extends AbstractPriorityLocationFilter {
    /**
     * Fixed at construction; when false no fence-based provider is created, LocationGuarder is
     * never started, and both other providers receive false in their constructors.
     */
    private final boolean gnssEnabled;
    /**
     * Null whenever gnssEnabled is false or SpecificFenceManager.create returns null, so every use
     * here is null-checked.
     */
    private BaseLocationProvider gnssLocator;
    private final LocationGuarderListener guarderListener;

    /**
     * May be null; the report methods then only post to the handler.
     */
    private final AmapLocationListener locationListener;
    private final AmapHandler messageHandler;
    private final BaseLocationProvider fusedLocator;
    private final BaseLocationProvider networkLocator;
    /**
     * Runs on the constructor's looper; what 1 carries a main location from onLocationReport, what
     * 2 a sub location from onSubLocationReport, and messages with a null obj are dropped.
     */
    private OnHandleMessage handleMessage = new OnHandleMessage() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            if (what == 1 && obj != null) {
                AmapLocation location = (AmapLocation) obj;
                // Every provider sees each main fix; NetworkLocator uses this to stop itself when
                // the fix came from another source.
                if (FusionLocationFilter.this.gnssLocator != null) {
                    FusionLocationFilter.this.gnssLocator.onLocationReported(location);
                }
                FusionLocationFilter.this.networkLocator.onLocationReported(location);
                FusionLocationFilter.this.fusedLocator.onLocationReported(location);
                LocationGuarder.getInstance().onSetLocation(location);
            } else if (what == 2 && obj != null) {
                AmapLocation subLocation = (AmapLocation) obj;
                LocationGuarder.getInstance().onSetSubLocation(subLocation);
            }
        }
    };
    /**
     * Last applied interval in milliseconds, starting at the 1000 floor that startLocators
     * enforces, so a first call with 1000 or less causes no stop.
     */
    private long interval = 1000;

    public FusionLocationFilter(boolean enabled, AmapLocationListener amapLocationListener, JSONObject config, AmapLooper amapLooper) {
        super(5000, amapLooper);
        // Forwards each guarder status to the cross-process status listener under the
        // "location_guarder" key; nothing is sent when the status or the listener is null.
        this.guarderListener = new LocationGuarderListener() {
            @Override
            public void onStatusChanged(LocationGuarderStatus locationGuarderStatus) {
                if (locationGuarderStatus != null && RemoteProcessHelper.getStatusListener() != null) {
                    JSONObject jSONInfo = locationGuarderStatus.toJson();
                    RemoteProcessHelper.getStatusListener().onStatusChanged("location_guarder", locationGuarderStatus.typeCode, locationGuarderStatus.gnssErrorCode, jSONInfo);
                }
            }
        };
        this.gnssEnabled = enabled;
        this.locationListener = amapLocationListener;
        // Messages from the report methods are handled on amapLooper, the same looper every
        // provider is built with.
        this.messageHandler = AmapContext.getHandlerThreadManager().createHandler(amapLooper, this.handleMessage);
        if (this.gnssEnabled) {
            this.gnssLocator = SpecificFenceManager.create(amapLooper);
            BaseLocationProvider baseLocationProvider = this.gnssLocator;
            if (baseLocationProvider != null) {
                // The three providers get callbacks numbered 500, 300 and 100 in turn, all
                // targeting this filter.
                baseLocationProvider.setCallback(new LocationFilterCallback(500, this));
            }
        }
        this.networkLocator = new GnssLocationProvider(this.gnssEnabled, amapLooper);
        this.networkLocator.setCallback(new LocationFilterCallback(300, this));
        this.fusedLocator = new NetworkLocator(this.gnssEnabled, config, amapLooper);
        this.fusedLocator.setCallback(new LocationFilterCallback(100, this));
    }

    @Override
    public void onLocationReport(AmapLocation amapLocation) {
        // The listener is called synchronously on the reporting thread before the message is
        // posted, so outside listeners see the fix before the providers and LocationGuarder do.
        if (this.locationListener != null) {
            this.locationListener.onLocationChanged(amapLocation);
        }
        this.messageHandler.sendMessage(1, amapLocation);
    }

    @Override
    public void onSubLocationReport(AmapLocation amapLocation) {
        if (this.locationListener != null) {
            this.locationListener.onLocationChanged(amapLocation);
        }
        this.messageHandler.sendMessage(2, amapLocation);
    }

    @Override
    public void onTimeoutReport() {
        ALLog.i("oriloc", "no loc timeout");
        // Only the NetworkLocator is resumed, undoing a stop that its onLocationReported may have
        // made after another source reported.
        this.fusedLocator.resumeLocation();
    }

    public void onTimeout() {
        // Only the fence-based provider is triggered; nothing happens when it was not created.
        BaseLocationProvider baseLocationProvider = this.gnssLocator;
        if (baseLocationProvider != null) {
            baseLocationProvider.trigger();
        }
    }

    public void setEnabled(boolean enabled) {
        // The fence-based provider is left untouched; in NetworkLocator this flag also decides
        // whether the shake filter runs.
        this.networkLocator.setEnabledFlag(enabled);
        this.fusedLocator.setEnabledFlag(enabled);
    }

    public void setOnlineEnabled(boolean enabled) {
        // Sets useGnss in the NetworkLocator's request config.
        this.fusedLocator.setUseGnss(enabled);
    }

    public void setNetworkEnabled(boolean enabled) {
        this.fusedLocator.setNetworkEnabled(enabled);
    }

    public void setFusedEnabled(boolean enabled) {
        // NetworkLocator keeps this true only when LogConfig.DEBUG is also set.
        this.fusedLocator.setDebugEnabled(enabled);
    }

    public void setProcessName(String processName) {
        // Only the GnssLocationProvider gets the name; NetworkLocator ignores it.
        this.networkLocator.setProcessName(processName);
    }

    public void updateConfig(JSONObject config) {
        // Only the NetworkLocator receives the new config.
        this.fusedLocator.updateConfig(config);
    }

    /**
     * Starts or stops each locator according to the bits of {@code flags}:
     * 4 for the specific locator, 1 for the GNSS locator, 2 for the network locator.
     */
    public synchronized void startLocators(int flags, long intervalMillis) {
        boolean isGnssRunning;
        // Intervals below one second are raised to 1000 ms; for example 500 becomes 1000 and 3000
        // stays 3000.
        long newInterval = Math.max(1000, intervalMillis);
        StringBuilder sb = new StringBuilder();
        sb.append("start:");
        sb.append(flags);
        sb.append(",s:");
        if (this.gnssLocator == null || !this.gnssLocator.isRunning()) {
            isGnssRunning = false;
        } else {
            isGnssRunning = true;
        }
        sb.append(isGnssRunning);
        sb.append(",g:");
        sb.append(this.networkLocator.isRunning());
        sb.append(",n:");
        sb.append(this.fusedLocator.isRunning());
        sb.append(",i:");
        sb.append(newInterval);
        ALLog.s("oriloc", sb.toString());
        // A changed interval stops every provider first, because NetworkLocator.startLocation
        // skips its setup while running and so would keep the old interval; the stop also pauses
        // this filter.
        if (this.interval != newInterval) {
            StringBuilder stopLog = new StringBuilder();
            stopLog.append("stop as interval changed:");
            stopLog.append(newInterval);
            stopLog.append(" last:");
            stopLog.append(this.interval);
            ALLog.s("oriloc", stopLog.toString());
            stopLocators();
        }
        this.interval = newInterval;
        if (this.gnssLocator != null) {
            // Example: flags 3 starts the GnssLocationProvider and the NetworkLocator and stops
            // the fence-based provider; flags 0 stops all three and LocationGuarder.
            if ((flags & 4) == 4) {
                this.gnssLocator.setInterval(this.interval);
                this.gnssLocator.start();
            } else {
                this.gnssLocator.stop();
            }
        }
        if ((flags & 1) == 1) {
            this.networkLocator.setInterval(this.interval);
            this.networkLocator.start();
            // LocationGuarder runs only alongside the GnssLocationProvider, when GNSS is enabled
            // and the cloud switch, which defaults to true, allows it.
            if (this.gnssEnabled && AmapCloudManager.getInstance().getCloud("enablelocguarder", true)) {
                LocationGuarder.getInstance().start(this.guarderListener);
            }
        } else {
            this.networkLocator.stop();
            // The guarder is stopped whenever bit 1 is clear, even if it was never started.
            LocationGuarder.getInstance().stop();
        }
        if ((flags & 2) == 2) {
            this.fusedLocator.setInterval(this.interval);
            this.fusedLocator.start();
        } else {
            this.fusedLocator.stop();
        }
    }

    public synchronized void stopLocators() {
        // Stops the providers in reverse order of starting, then LocationGuarder, then pauses this
        // filter.
        ALLog.s("oriloc", "stop");
        this.fusedLocator.stop();
        this.networkLocator.stop();
        if (this.gnssLocator != null) {
            this.gnssLocator.stop();
        }
        LocationGuarder.getInstance().stop();
        pauseFilter();
    }

    public synchronized void destroy() {
        ALLog.s("oriloc", "destroy");
        // Stops everything, including pausing the filter, before releasing each provider;
        // NetworkLocator's release destroys its engine.
        stopLocators();
        this.fusedLocator.release();
        this.networkLocator.release();
        if (this.gnssLocator != null) {
            this.gnssLocator.release();
        }
    }
}
