/*
 * Maps origin URLs to replacement URLs in a concurrent map and rewrites URL hosts, with every
 * lookup and change gated by a remote config switch read in isEnabled. When the switch is off, the
 * lookup methods return their input unchanged and the change methods do nothing. put and update
 * fill the map, get and replaceHost read it, and remove and clear empty it.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.valdevia.android.cloud.api.ICloudConfigService;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class HostCache {
    /**
     * Shared by all instances. Once it holds a non-empty value, the config is not read again.
     */
    public static String replaceEnabledFlag;
    public ConcurrentHashMap<String, String> entries = new ConcurrentHashMap<>(4);

    public HostCache() {
    }

    /**
     * An empty value or a failed lookup or JSON parse leaves the flag empty, so the config is
     * retried on the next call. Only the exact string "1" enables the cache.
     */
    public static boolean isEnabled() {
        if (TextUtils.isEmpty(replaceEnabledFlag)) {
            try {
                replaceEnabledFlag = (new JSONObject(ServiceLocator.getService(ICloudConfigService.class).getStrConfig("ajx_cloud_nativeDepend", ""))).optString("H5HostSaasReplaceSWV1");
            } catch (Exception e) {
            }
        }

        return TextUtils.isEmpty(replaceEnabledFlag) ? false : replaceEnabledFlag.equals("1");
    }

    public void remove(String originUrl) {
        if (isEnabled()) {
            if (this.entries != null && !TextUtils.isEmpty(originUrl) && this.entries.containsKey(originUrl)) {
                Iterator iterator = this.entries.keySet().iterator();

                while(iterator.hasNext()) {
                    String key = (String)iterator.next();
                    if (key.equals(originUrl)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    public String get(String key) {
        if (!isEnabled()) {
            return key;
        } else {
            // An unmapped key comes back unchanged, so callers always get a usable URL.
            return this.entries != null && !TextUtils.isEmpty(key) && this.entries.containsKey(key) ? (String)this.entries.get(key) : key;
        }
    }

    public void clear() {
        if (isEnabled()) {
            if (this.entries != null) {
                this.entries.clear();
            }
        }
    }

    /**
     * When the mapped URL contains the configured domain, that domain inside originUrl is replaced
     * by the last two labels of baseUrl's host. For example, host a.b.c gives b.c. A single-label
     * host leaves originUrl unchanged.
     */
    public String replaceHost(String originUrl, String baseUrl) {
        if (isEnabled() && !TextUtils.isEmpty(originUrl) && !TextUtils.isEmpty(baseUrl)) {
            String url = this.get(originUrl);
            if (TextUtils.isEmpty(url)) {
                return originUrl;
            } else {
                String domain = VersionInfo.getDomain();
                if (!TextUtils.isEmpty(domain) && url.contains(domain)) {
                    String localHost = "";
                    String[] baseHosts = Uri.parse(baseUrl).getHost().split("\\.");
                    int hostNum = baseHosts.length;
                    if (hostNum >= 2) {
                        localHost = baseHosts[hostNum - 2] + "." + baseHosts[hostNum - 1];
                    }

                    return TextUtils.isEmpty(localHost) ? originUrl : originUrl.replace(domain, localHost);
                } else {
                    return url;
                }
            }
        } else {
            return originUrl;
        }
    }

    /**
     * Entries are keyed by origin and an existing entry is never overwritten, which is why update
     * removes before it puts.
     */
    public void put(String url, String origin) {
        if (isEnabled()) {
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(origin)) {
                if (this.entries != null && !this.entries.containsKey(origin)) {
                    this.entries.put(origin, url);
                }

            }
        }
    }

    /**
     * The entry keyed by oldUrl is dropped and url is then stored under origin. If origin already
     * has a different entry, put leaves that entry in place.
     */
    public void update(String url, String oldUrl, String origin) {
        if (isEnabled()) {
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(oldUrl) && !TextUtils.isEmpty(origin)) {
                if (this.entries != null) {
                    this.remove(oldUrl);
                    this.put(url, origin);
                }

            }
        }
    }
}
