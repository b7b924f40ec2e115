package unnamed;

import org.json.JSONObject;

import java.util.Objects;

/**
 * One H5 offline package: its id, the page url it serves (business key), version, the archive's
 * download url and MD5, and the action (0 delete, 1 add, 2 update). JSON as in
 * assets/h5_outline/data.json: h5Id, url, version, actionCode, packageUrl, md5.
 */
public class OfflineConfig {
    private final int h5Id;
    private final String businessKey;
    private final String version;
    private final int status;
    private final String url;
    private final String md5;

    public OfflineConfig(JSONObject json) {
        h5Id = json.optInt("h5Id");
        businessKey = json.optString("url");
        version = json.optString("version");
        status = json.optInt("actionCode", 1);
        url = json.optString("packageUrl");
        md5 = json.optString("md5");
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("h5Id", h5Id).put("url", businessKey).put("version", version)
                    .put("actionCode", status).put("packageUrl", url).put("md5", md5);
        } catch (Exception ignore) {
        }
        return json;
    }

    public int getH5Id() {
        return h5Id;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public String getVersion() {
        return version;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OfflineConfig && toJson().toString().equals(((OfflineConfig) o).toJson().toString());
    }

    @Override
    public int hashCode() {
        return Objects.hash(h5Id, businessKey, version);
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
