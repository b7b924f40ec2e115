/*
 * Drives a NetworkLocationEngine as one provider of the fusion filter. The constructor fills a
 * LocationConfig from HeaderConfig and the JSON config, then builds and initializes the engine;
 * startLocation and stopLocation register and remove the listener. Each incoming network fix is
 * validated, passed through LocationShakeFilter or only recorded in it, cached, tagged with source
 * "amapnl", reported, checked for the wrong-location pattern and counted. The setters change that
 * same config in place, and updateConfig refreshes it and pushes it to the engine again.
 */
package com.amap.location.fusion.filter.network;

import com.amap.location.fps.LocationConfig;
import com.amap.location.fps.NetworkLocationEngine;
import com.amap.location.fusion.LogConfig;
import com.amap.location.fusion.config.NetworkConfigHelper;
import com.amap.location.fusion.config.NetworkLocatorState;
import com.amap.location.fusion.engine.BaseLocationProvider;
import com.amap.location.fusion.util.LocationShakeFilter;
import com.amap.location.protocol.cache.RecentLocationCache;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import org.json.JSONObject;

public class NetworkLocator extends BaseLocationProvider {
    /**
     * Passed to the engine on the first start only, then cleared.
     */
    private boolean firstRequest = true;
    /**
     * The shake filter runs only while this is false; when true, fixes are just recorded in it.
     */
    private boolean filterEnabled = false;

    private AmapLooper looper;
    /**
     * Filter code seen on the previous fix, used to send a substitution event only when the code
     * changes; starts at -1.
     */
    private int lastErrorType = -1;
    private LocationShakeFilter locationFilter = new LocationShakeFilter();
    private LocationConfig requestConfig;
    private final NetworkLocationListener networkListener = new NetworkLocationListener(1) {
        @Override
        public void onLocationChanged(AmapLocationNetwork amapLocationNetwork, AmapFps amapFps) {
            String locationLog = TextUtils.getLocationLog(amapLocationNetwork);
            AmapLocationNetwork location = amapLocationNetwork;
            // Null or incorrect fixes are counted and dropped without reaching the cache or
            // report.
            if (location == null || !location.isCorrect()) {
                UpTunnel.addCount(112);
                ALLog.i("netloc", "receive wrong net loc:" + locationLog);
                return;
            }
            if (LogConfig.DEBUG) {
                ALLog.d("netloc", "收到NL位置：" + TextUtils.getLocationLog(amapLocationNetwork));
            }
            if (!NetworkLocator.this.filterEnabled) {
                // The original UTC time tells whether the filter returned this fix or substituted
                // a different one.
                long time = location.getLocationUtcTime();
                AmapLocationNetwork locNetwork = NetworkLocator.this.locationFilter.filter(location);
                int errType = NetworkLocator.this.locationFilter.getFilterCode();
                // A result with another time is a substituted fix; it is marked last and
                // filter-other, and the event is sent only if the filter code changed since the
                // previous fix, so a run of substitutions with one code yields one event.
                if (locNetwork != null && locNetwork.getLocationUtcTime() != time) {
                    locNetwork.setLast(true);
                    locNetwork.setFilterOther(true);
                    UpTunnel.addCount(100231);
                    ALLog.i("netloc", "net loc filter shake:" + locationLog);
                    if (errType != NetworkLocator.this.lastErrorType) {
                        UpTunnel.reportEvent(110113, new StringBuffer("code:").append(errType).append("|").append(locationLog).append("|").append(TextUtils.getLocationLog(locNetwork)).toString().getBytes());
                    }
                }
                // Updated on every filtered fix, substituted or not.
                NetworkLocator.this.lastErrorType = errType;
                if (LogConfig.DEBUG) {
                    ALLog.d("netloc", "经过过滤之后上报位置：" + TextUtils.getLocationLog(locNetwork));
                }
                location = locNetwork;
                // A null filter result drops the fix.
                if (location == null) {
                    return;
                }
            } else {
                NetworkLocator.this.locationFilter.record(location);
            }
            RecentLocationCache.getInstance().onLocationUpdate(location);
            // The "amapnl" tag is what lets onLocationReported ignore this locator's own fixes
            // when the fusion filter passes them back.
            location.setSource("amapnl");
            NetworkLocator.this.report(location);
            NetworkLocator.this.checkWrongLocation(location);
            countLocType(location);
        }

        // Type 1 adds counter 108, type 2 adds 100042 and 107, type 3 adds 100048 and 107, type 4
        // adds 100044; any other type adds nothing.
        private void countLocType(AmapLocationNetwork amapLocationNetwork) {
            int locType = amapLocationNetwork.getLocType();
            if (locType != 1) {
                if (locType != 2) {
                    if (locType != 3) {
                        if (locType == 4) {
                            UpTunnel.addCount(100044);
                            return;
                        }
                        return;
                    }
                    UpTunnel.addCount(100048);
                    UpTunnel.addCount(107);
                    return;
                }
                UpTunnel.addCount(100042);
                UpTunnel.addCount(107);
                return;
            }
            UpTunnel.addCount(108);
        }
    };
    /**
     * Last value pushed to the state, so setWrongLocation is called only on changes.
     */
    private boolean wrongLocation = false;
    /**
     * Guards startLocation and stopLocation so repeated calls do nothing.
     */
    private boolean running = false;
    private NetworkLocationEngine locator;

    public NetworkLocator(boolean enabled, JSONObject config, AmapLooper amapLooper) {
        this.looper = amapLooper;
        this.requestConfig = new LocationConfig();
        // locationConfig and locationConfig2 are the same object. appKey is a fixed string for
        // product id 0 and the process name otherwise; the result is parsed only for product ids
        // 0, 3 and 8.
        LocationConfig locationConfig = this.requestConfig;
        locationConfig.sessionId = HeaderConfig.getLicense();
        LocationConfig locationConfig2 = this.requestConfig;
        locationConfig2.deviceId = HeaderConfig.getMapkey();
        locationConfig2.appKey = HeaderConfig.getProductId() == 0 ? "AmapSS_v2.0_R131029" : HeaderConfig.getProcessName();
        locationConfig2.packageName = HeaderConfig.getProductVersion();
        locationConfig2.version = HeaderConfig.getCollVersion();
        if (HeaderConfig.getProductId() == 0 || HeaderConfig.getProductId() == 3 || HeaderConfig.getProductId() == 8) {
            locationConfig2.result = NetworkConfigHelper.parseResult(config);
        }
        locationConfig2.sensorHolder = NetworkConfigHelper.createSensorHolder();
        locationConfig.state = new NetworkLocatorState(enabled);
        // The debug flag starts off until setDebugEnabled, and GNSS use starts on until
        // setUseGnss.
        this.requestConfig.enabled = false;
        this.requestConfig.useGnss = true;
        LocationConfig locationConfig3 = this.requestConfig;
        // Options and state are filled before the engine is built, since the engine takes the
        // config in its constructor.
        NetworkConfigHelper.applyConfig(config, locationConfig3.options, (NetworkLocatorState) locationConfig3.state);
        this.locator = new NetworkLocationEngine(this.requestConfig);
        // The engine is registered with AmapContext before init runs.
        AmapContext.initNetworkLocator(this.locator);
        this.locator.init();
    }

    @Override
    public void init() {
    }

    @Override
    public void trigger() {
    }

    @Override
    public void setUseGnss(boolean enabled) {
        this.requestConfig.useGnss = enabled;
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    @Override
    public void release() {
        this.locator.destroy();
    }

    @Override
    public void startLocation() {
        if (!this.running) {
            this.running = true;
            // The interval is read only here, so a new interval takes effect only after a stop and
            // restart.
            this.networkListener.setInterval((int) getInterval());
            this.networkListener.setOnlayOnline(false);
            applyWifiScanInterval();
            // firstRequest is true only on the first start in this object's life.
            this.locator.requestLocationUpdates(this.networkListener, this.firstRequest, this.looper);
            this.firstRequest = false;
            ALLog.i("netloc", "req net update");
        }
    }

    @Override
    public void stopLocation() {
        if (this.running) {
            this.running = false;
            this.locator.removeUpdates(this.networkListener);
            // Shake history is cleared so a later session starts without earlier fixes.
            this.locationFilter.reset();
        }
    }

    private void applyWifiScanInterval() {
        this.networkListener.setWifiScanInterval(3000);
        // Connected-network scans use 3000 ms during navigation and 10000 ms otherwise; plain
        // scans always use 3000 ms.
        this.networkListener.setWifiConnectScanInterval(MessageCenter.onNavi() ? 3000 : 10000);
    }

    @Override
    public void setNetworkEnabled(boolean enabled) {
        ((NetworkLocatorState) this.requestConfig.state).setNetworkEnabled(enabled);
    }

    @Override
    public void setDebugEnabled(boolean enabled) {
        // Example: passing true while LogConfig.DEBUG is false still leaves enabled false.
        this.requestConfig.enabled = enabled && LogConfig.DEBUG;
    }

    @Override
    public void updateConfig(JSONObject config) {
        if (LogConfig.DEBUG) {
            ALLog.d("netloc", "updateConfig-" + config);
        }
        LocationConfig locationConfig = this.requestConfig;
        locationConfig.sessionId = HeaderConfig.getLicense();
        locationConfig.deviceId = HeaderConfig.getMapkey();
        // Only ids, options, sensor holder and result are refreshed; appKey, packageName and
        // version keep their constructor values.
        NetworkConfigHelper.applyConfig(config, locationConfig.options, (NetworkLocatorState) locationConfig.state);
        locationConfig.sensorHolder = NetworkConfigHelper.createSensorHolder();
        if (HeaderConfig.getProductId() == 0 || HeaderConfig.getProductId() == 3 || HeaderConfig.getProductId() == 8) {
            locationConfig.result = NetworkConfigHelper.parseResult(config);
        }
        this.locator.updateConfig(locationConfig);
    }

    @Override
    public void setEnabledFlag(boolean enabled) {
        this.filterEnabled = enabled;
        ((NetworkLocatorState) this.requestConfig.state).setEnabledFlag(enabled);
        // Re-reads the navigation state so the scan intervals follow it.
        applyWifiScanInterval();
    }

    @Override
    public void setProcessName(String processName) {
    }

    @Override
    public void resumeLocation() {
        // Restarts only when hasStart() holds; startLocation changes nothing if already running.
        if (hasStart()) {
            startLocation();
        }
    }

    /**
     * Stops network updates once a location from another source has been reported.
     */
    @Override
    public void onLocationReported(AmapLocation amapLocation) {
        // Within FusionLocationFilter every main fix from another provider stops this locator
        // until a timeout calls resumeLocation.
        if (amapLocation != null && !"amapnl".equals(amapLocation.getSource()) && hasStart()) {
            stopLocation();
        }
    }

    private void checkWrongLocation(AmapLocationNetwork amapLocationNetwork) {
        if (amapLocationNetwork != null) {
            String retype = amapLocationNetwork.getRetype();
            String resubType = amapLocationNetwork.getResubtype();
            // Example: retype "-1" with resubtype "3" is wrong; retype "-1" with "2" is not.
            boolean wrong = "-1".equals(retype) && "3".equals(resubType);
            // Two wrong fixes in a row cause a single setWrongLocation(true).
            if (wrong != this.wrongLocation) {
                ((NetworkLocatorState) this.requestConfig.state).setWrongLocation(wrong);
                this.wrongLocation = wrong;
            }
        }
    }
}
