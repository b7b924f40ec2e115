/*
 * Keeps the list of lookup hosts used to fetch multi-cloud domain rules, runs the lookup on a
 * timer, and answers per-domain and per-path host questions from the stored result. scheduleLookup
 * reads remote config and drives requestHostLookup through a repeating timer. requestHostLookup
 * tries each host in turn through queryDomainRule until one succeeds. A success stores the
 * returned server data via saveLocalSocket, which also rebuilds the host list. getDomainForPath,
 * getHostForPath and getHostByIp then read that state, with hostList and ipHostMap guarded by lock
 * and the local storage handle shared across instances.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.autonavi.utils.device.NetworkUtil;
import com.valdevia.android.cloud.api.ICloudConfigService;
import com.valdevia.android.localstorage.api.interfaces.ILocalStorage;
import com.valdevia.android.localstorage.api.interfaces.ILocalStorageService;
import com.valdevia.android.localstorage.api.namespace.SharePreferenceName;
import com.valdevia.android.map.api.IMapLocationService;
import com.valdevia.android.multicloud.api.ILookupInfoUpdateCallback;
import com.valdevia.android.network.api.ICommonCallback;
import com.valdevia.android.network.api.INetworkService;
import com.valdevia.android.network.api.Result;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper for multi-cloud domain lookup (lazy init + fetch + config).
 */
public class CloudRequestHelper {
    /**
     * Storage key for the raw lookup response, which is stored unparsed next to its parsed parts.
     */
    private static final String SHARE_KEY_LOCAL_SOCKET = "localSocket";
    public final AppContext appEnvironment;
    /**
     * Ordered hosts to try, rebuilt by updateHostList; read and written only under lock.
     */
    public List<String> hostList = new ArrayList<>();
    public ILookupInfoUpdateCallback lookupCallback;
    public final Object lock = new Object();
    /**
     * Maps each lookup IP to its host name; filled by updateHostList and read by getHostByIp under
     * lock.
     */
    public Map<String, String> ipHostMap = new ArrayMap<>();
    /**
     * Static, so every instance shares one storage handle once getLocalHostStorage has fetched it.
     */
    public static ILocalStorage localStorage;
    public Disposable cloudTimer = null;
    public Disposable cloudRequest = null;
    /**
     * Zero until the first scheduleLookup call, which sets it to the current time so the first
     * call does not trigger an immediate lookup.
     */
    public long lastTimerRunTime = 0;
    /**
     * Counts successful requests in memory; queryDomainRule sends it as the "200" entry of the
     * summary, and resetRequestSummary zeroes it.
     */
    public AtomicInteger statusCounter = new AtomicInteger();
    /**
     * Rollback period the current timer was started with; scheduleLookup compares it with fresh
     * config to decide whether to restart the timer.
     */
    public long lastRollbackSeconds;

    public CloudRequestHelper(AppContext env) {
        this.appEnvironment = env;
    }

    /**
     * Defaults used when remote config is absent or unreadable: enabled, a 60 second interval and
     * a 600 second rollback.
     */
    public static class MultiCloudConfig {
        public int enabled = 1;
        public int intervalSeconds = 60;
        public int rollbackSeconds = 600;
    }

    /**
     * Returns the defaults on an empty config string, a missing COMMON object or any parse error.
     * The three values are read only when COMMON contains the switch key, so an interval or
     * rollback without the switch is ignored.
     */
    public static MultiCloudConfig getMultiCloudConfig() {
        MultiCloudConfig cfg = new MultiCloudConfig();
        try {
            String nativeCloud = ServiceLocator.getService(ICloudConfigService.class)
                    .getStrConfig("ajx_cloud_nativeCloud", "");
            if (TextUtils.isEmpty(nativeCloud)) return cfg;

            JSONObject json = new JSONObject(nativeCloud);
            if (!json.has("COMMON")) return cfg;

            JSONObject common = json.optJSONObject("COMMON");
            if (common != null && common.has("multiCloudsSW570")) {
                cfg.enabled = common.optInt("multiCloudsSW570", 0);
                cfg.intervalSeconds = common.optInt("multiCloudsInterval570", 60);
                cfg.rollbackSeconds = common.optInt("multiCloudsRollback570", 600);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return cfg;
    }

    public final boolean isOriginSwitchOff() {
        // 读取云控配置：serverHostSwitchOrigin=0 才允许改域名
        int originSwitch = 0;
        // An empty or malformed config throws here, leaving originSwitch at 0, so the method then
        // returns true.
        try {
            String nativeConfig = ServiceLocator.getService(ICloudConfigService.class)
                    .getStrConfig("ajx_cloud_nativeDepend", "");
            JSONObject json = new JSONObject(nativeConfig);
            String swCfg = json.optString("serverHostSwithConfig");
            if (!TextUtils.isEmpty(swCfg)) {
                JSONObject swObj = new JSONObject(swCfg);
                originSwitch = swObj.optInt("serverHostSwitchOrigin", 0);
            }
        } catch (Exception ignore) {
        }
        return originSwitch == 0;
    }

    public final void requestHostLookup() {
        // On an empty list the hosts are restored from the values saved by saveLocalSocket, plus
        // the config fallbacks.
        if (hostList.isEmpty()) {
            updateHostList(getLocalHostStorage().getString("localLookUp", ""),
                    getLocalHostStorage().getString("localLookIp", ""));
        }

        final List<Observable<String>> tasks = new ArrayList<>();
        // The list is copied into tasks under the lock so a concurrent updateHostList cannot
        // change it mid-iteration.
        synchronized (lock) {
            for (final String host : hostList) {
                // A task completes only on failure, and concat starts the next host only after the
                // previous task completes, so hosts are tried strictly in list order and each one
                // only after the one before it has failed.
                tasks.add(Observable.create(emitter -> queryDomainRule(host, new LookupCallback() {
                    @Override
                    public void onSuccess() {
                        // one successful lookup stops the whole running lookup chain
                        if (getRequestDisposable(CloudRequestHelper.this) != null) {
                            getRequestDisposable(CloudRequestHelper.this).dispose();
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Completing lets concat move on to the next host; if every host fails,
                        // the chain simply finishes.
                        emitter.onComplete();
                    }
                })));
            }
        }

        // Any running chain is dropped first so that two lookup sequences never run at once.
        if (cloudRequest != null) cloudRequest.dispose();

        cloudRequest = Observable.concat(tasks)
                .subscribeOn(Schedulers.io())
                .subscribe(o -> { }, e -> AppLogger.logException(e));
    }

    /**
     * Resolves the domain for a request path from the stored server config: a path rule for that
     * domain wins over its defaultDomain, and null means no override.
     */
    public String getDomainForPath(String domain, String path) {
        String requestCloudConfig = getLocalServer();
        if (TextUtils.isEmpty(requestCloudConfig) || TextUtils.isEmpty(domain)) return null;

        try {
            JSONObject root = new JSONObject(requestCloudConfig);
            JSONObject domainCfg = root.optJSONObject(domain);
            if (domainCfg == null || domainCfg == JSONObject.NULL) return null;

            JSONObject pathMap = domainCfg.optJSONObject("pathMap");
            String defaultDomain = domainCfg.optString("defaultDomain");

            if (pathMap != null && pathMap != JSONObject.NULL) {
                ArrayList<String> pathKeys = new ArrayList<>();
                Iterator<String> it = pathMap.keys();
                while (it.hasNext()) pathKeys.add(it.next());

                // Longest keys first, so a more specific rule such as "/a/b*" is checked before
                // "/a*".
                Collections.sort(pathKeys, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return b.length() - a.length();
                    }
                });

                for (String pathKey : pathKeys) {
                    if (pathKey.contains("*")) {
                        String starPath = pathKey.replace("*", "").trim();
                        if (path.contains(starPath)) {
                            String hit = pathMap.optString(pathKey);
                            // A stored literal "null" or an empty value means no override, and the
                            // search stops at this first match rather than falling back to later
                            // keys.
                            return ("null".equals(hit) || TextUtils.isEmpty(hit)) ? null : hit;
                        }
                    } else {
                        if (path.equals(pathKey)) {
                            String hit = pathMap.optString(pathKey);
                            return ("null".equals(hit) || TextUtils.isEmpty(hit)) ? null : hit;
                        }
                    }
                }
            }

            // Reached when no path key matched or there is no pathMap.
            return ("null".equals(defaultDomain) || TextUtils.isEmpty(defaultDomain)) ? null : defaultDomain;
        } catch (JSONException ignore) {
            return null;
        }
    }

    /**
     * Lazily fetched and cached in the static field.
     */
    public final ILocalStorage getLocalHostStorage() {
        if (localStorage == null) {
            localStorage = ServiceLocator.getService(ILocalStorageService.class)
                    .get(SharePreferenceName.LOCAL_HOST.toString());
        }
        return localStorage;
    }

    public void setLookupCallback(ILookupInfoUpdateCallback callback) {
        lookupCallback = callback;
    }

    /**
     * When enabled, a lookup runs immediately only if more than the interval has passed since the
     * last immediate run. The timer is restarted only when the rollback period changes. When
     * disabled, the timer is cancelled and all stored lookup data is cleared.
     */
    public void scheduleLookup() {
        MultiCloudConfig cfg = getMultiCloudConfig();
        int enabled = cfg.enabled;
        if (lastTimerRunTime == 0) lastTimerRunTime = System.currentTimeMillis();

        if (enabled == 1) {
            // e.g. 60 seconds gives 60000 ms.
            long intervalMs = cfg.intervalSeconds * 1000L;
            long newRollback = cfg.rollbackSeconds;
            // Example: on the first call lastRollbackSeconds is 0, so with a rollback of 600 the
            // delta is 600 and the timer is restarted. A later call with the same config gives 600
            // - 600 = 0 and leaves the running timer alone.
            long rollbackDelta = Math.max(newRollback, 60) - lastRollbackSeconds;

            boolean startImmediately = false;
            if (System.currentTimeMillis() - lastTimerRunTime > intervalMs) {
                lastTimerRunTime = System.currentTimeMillis();
                startImmediately = true;
            }

            long rollbackNow = newRollback;
            // The rollback period is clamped to at least 60 seconds, matching the clamp used for
            // the delta.
            if (rollbackNow < 60) rollbackNow = 60;

            if (startImmediately) requestHostLookup();

            if (rollbackDelta == 0) {
                // With an unchanged period, a timer is started only if none is running.
                if (cloudTimer == null) scheduleRepeatingLookup(rollbackNow);
            } else {
                cancelLookupTimer();
                lastRollbackSeconds = rollbackNow;
                scheduleRepeatingLookup(rollbackNow);
            }
        } else {
            cancelLookupTimer();
            getLocalHostStorage().clear();
        }
    }

    /**
     * Called after a successful lookup, so each lookup reports counts gathered since the previous
     * success, starting from this timestamp.
     */
    public final void resetRequestSummary() {
        getLocalHostStorage().putLong("requestSummaryTime", System.currentTimeMillis());
        getLocalHostStorage().putString("requestSummary", "");
        statusCounter.set(0);
    }

    /**
     * Stores the lookup response and its parsed server, lookup-host and lookup-IP parts, then
     * rebuilds the host list and notifies the listener with the raw response.
     */
    public final void saveLocalSocket(String socket) {
        String localServer = "";
        String localLookUp = "";
        String localLookIp = "";

        // A literal "null", an empty string or an unparsable response stores empty parts, so the
        // rebuilt host list holds only the config fallbacks.
        if (!"null".equals(socket) && !TextUtils.isEmpty(socket)) {
            ServerInfo local = ServerInfo.parse(socket);
            if (local != null) {
                localServer = local.server;
                localLookUp = local.lookUp;
                localLookIp = local.lookIp;
            }
        }

        getLocalHostStorage().putString("localServer", localServer);
        getLocalHostStorage().putString(SHARE_KEY_LOCAL_SOCKET, socket);
        getLocalHostStorage().putString("localLookUp", localLookUp);
        getLocalHostStorage().putString("localLookIp", localLookIp);

        updateHostList(localLookUp, localLookIp);

        // Read into a local first so a concurrent setLookupCallback(null) cannot clear it between
        // the check and the call.
        ILookupInfoUpdateCallback cb = lookupCallback;
        if (cb != null) cb.callback(socket);
    }

    public String rewriteHostDomain(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) return originUrl;
        // Every occurrence is replaced with the root domain of the app config's URL.
        if (!originUrl.contains("mobility.example")) return originUrl;

        // Returns an empty string when either switch blocks rewriting, and then the URL is
        // returned unchanged.
        String rewritten = getRewrittenHost(appEnvironment.getConfig());
        if (TextUtils.isEmpty(rewritten)) return originUrl;

        return originUrl.replace("mobility.example", rewritten);
    }

    public final void scheduleRepeatingLookup(long seconds) {
        if (cloudTimer != null) cloudTimer.dispose();

        // The first run comes after 1 second, then one run every `seconds`; any previous timer is
        // disposed first so only one is active.
        cloudTimer = Schedulers.computation().schedulePeriodicallyDirect(
                () -> requestHostLookup(),
                1,
                seconds,
                TimeUnit.SECONDS
        );
    }

    /**
     * Rebuilds the list in priority order: IPs from lookupIps first, then names from lookupHost,
     * then three config fallbacks.
     */
    public final void updateHostList(String lookupHost, String lookupIps) {
        synchronized (lock) {
            hostList.clear();

            // Each entry needs "ip" and "host". A malformed entry throws and stops this array,
            // keeping the entries added before it, and the lookupHost array is still read.
            if (!TextUtils.isEmpty(lookupIps)) {
                try {
                    JSONArray jsonArray = new JSONArray(lookupIps);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject entry = jsonArray.getJSONObject(i);
                        String ip = entry.getString("ip");
                        String host = entry.getString("host");
                        hostList.add(ip);
                        ipHostMap.put(ip, host);
                    }
                } catch (JSONException e) {
                    AppLogger.logException(e);
                }
            }

            if (!TextUtils.isEmpty(lookupHost)) {
                try {
                    JSONArray jsonArray = new JSONArray(lookupHost);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        hostList.add(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                    AppLogger.logException(e);
                }
            }

            // add configured fallback hosts
            hostList.add(appEnvironment.getConfig().getValue("lookupHost"));
            hostList.add(appEnvironment.getConfig().getValue("backupMultiCloud1"));
            hostList.add(appEnvironment.getConfig().getValue("backupMultiCloud2"));
        }
    }

    public void incrementStatusCounter() {
        statusCounter.incrementAndGet();
    }

    /**
     * Answers only for IPs in the current host list.
     */
    public String getHostByIp(String ip) {
        synchronized (lock) {
            if (hostList.contains(ip)) return ipHostMap.get(ip);
            return null;
        }
    }

    public final void cancelLookupTimer() {
        if (cloudTimer != null) {
            cloudTimer.dispose();
            cloudTimer = null;
        }
    }

    /**
     * Does nothing while offline. Otherwise it bumps a per-status count in the stored JSON, e.g.
     * {"404":2} becomes {"404":3} after a 404.
     */
    public void recordRequestStatus(int statusCode) {
        if (!NetworkUtil.isNetworkConnected(appEnvironment.getContext())) return;
        String requestSummary = getLocalHostStorage().getString("requestSummary", "");

        try {
            JSONObject summaryObj = TextUtils.isEmpty(requestSummary) ? new JSONObject() : new JSONObject(requestSummary);
            int count = summaryObj.optInt("" + statusCode);
            summaryObj.put("" + statusCode, ++count);
            getLocalHostStorage().putString("requestSummary", summaryObj.toString());
        } catch (JSONException e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Unlike getDomainForPath, the path itself is the top-level key here. A present entry with no
     * "host" yields an empty string, not null.
     */
    public String getHostForPath(String path) {
        String cfgStr = getLocalServer();
        if (TextUtils.isEmpty(cfgStr) || TextUtils.isEmpty(path)) return null;

        try {
            JSONObject root = new JSONObject(cfgStr);
            JSONObject pathConfig = root.optJSONObject(path);
            if (pathConfig == null || pathConfig == JSONObject.NULL) return null;
            return pathConfig.optString("host");
        } catch (JSONException ignore) {
            return null;
        }
    }

    public String getLocalServer() {
        return getLocalHostStorage().getString("localServer", "");
    }

    /**
     * Gives an empty string unless the app's host switch is enabled and the remote origin switch
     * is 0.
     */
    @Nullable
    public final String getRewrittenHost(AppConfig config) {
        if (!config.isHostSwitchEnabled()) return "";
        if (!isOriginSwitchOff()) return "";
        return extractRootDomain(config);
    }

    /**
     * Keeps the last two labels of the config URL's host, e.g. "api.maps.example.com" becomes
     * "example.com"; a single-label host such as "localhost" gives an empty string.
     */
    public static String extractRootDomain(AppConfig config) {
        String host = Uri.parse(config.getUrl()).getHost();
        String[] parts = host.split("\\.");
        int n = parts.length;
        if (n < 2) return "";
        return parts[n - 2] + "." + parts[n - 1];
    }

    /**
     * Posts a signed request to baseUrl plus the rule path, carrying the adcode, the summary start
     * time and the status summary. The callback gets onSuccess only for an HTTP 200 whose body has
     * code 1, and onFailure for any other status, code or exception.
     */
    public void queryDomainRule(String baseUrl, LookupCallback callback) {
        String apiPath = "/api/v1/wukong/lookup/domain/getApiServiceDomainRule";
        String fullUrl = baseUrl + apiPath;

        String adcode = ServiceLocator.getService(IMapLocationService.class).getAdCode();

        JSONObject root = new JSONObject();
        try {
            root.put("url", fullUrl);
            root.put("method", "post");

            JSONObject aosSign = new JSONObject();
            JSONArray signArray = new JSONArray();
            signArray.put("_yy_eid");
            signArray.put("_yy_ts");
            aosSign.put("sign", signArray);
            root.put("aosSign", aosSign);

            JSONObject body = new JSONObject();
            body.put("adcode", TextUtils.isEmpty(adcode) ? "" : adcode);
            // When no summary time has been stored yet, the current time is sent.
            body.put("ts", getLocalHostStorage().getLong("requestSummaryTime", System.currentTimeMillis()));

            String summary = getLocalHostStorage().getString("requestSummary", "");

            try {
                JSONObject summaryObj = TextUtils.isEmpty(summary) ? new JSONObject() : new JSONObject(summary);

                // the "200" entry is taken from the in-memory status counter
                summaryObj.put("200", statusCounter.get());
                // A malformed stored summary is logged and the body is sent without
                // requestSummary.
                body.put("requestSummary", summaryObj);
            } catch (JSONException e) {
                AppLogger.logException(e);
            }

            // A failure while building the request is ignored and whatever was built is still
            // sent.
            root.put("body", body);
        } catch (JSONException ignore) {

        }

        ServiceLocator.getService(INetworkService.class).fetch(root.toString(),
                new ICommonCallback() {
                    @Override
                    public void onResult(@androidx.annotation.NonNull Result result) {
                        try {
                            if (result.getStatusCode() == 200) {
                                JSONObject res = new JSONObject(result.getResponse());
                                int code = res.optInt("code");
                                String data = res.optString("data");

                                // The caller is told first, which ends the lookup chain, and then
                                // the returned data is stored and the counters are reset.
                                if (code == 1) {
                                    if (callback != null) callback.onSuccess();
                                    saveLocalSocketStatic(CloudRequestHelper.this, data);
                                    resetRequestSummaryStatic(CloudRequestHelper.this);
                                } else {
                                    if (callback != null) callback.onFailure();
                                }
                            } else {
                                if (callback != null) callback.onFailure();
                            }
                        } catch (Throwable t) {
                            AppLogger.logException(t);
                            if (callback != null) callback.onFailure();
                        }
                    }
                });
    }

    /**
     * Reports the result of one host query to requestHostLookup, which moves to the next host on
     * failure and stops on success.
     */
    public interface LookupCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Static accessors the anonymous callbacks use to reach the instance's state and methods.
     */
    public static Disposable getRequestDisposable(CloudRequestHelper helper) {
        return helper.cloudRequest;
    }

    public static void saveLocalSocketStatic(CloudRequestHelper helper, String socket) {
        helper.saveLocalSocket(socket);
    }

    public static void resetRequestSummaryStatic(CloudRequestHelper helper) {
        helper.resetRequestSummary();
    }

    public static void runRequestHostLookup(CloudRequestHelper helper) {
        helper.requestHostLookup();
    }
}
