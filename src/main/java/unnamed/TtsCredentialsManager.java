/*
 * Supplies a text-to-speech component with decryption, encryption, a key, a device id, a volume
 * and temporary credentials. It takes each one from a service looked up through ServiceLocator or
 * from the injected config and storage. Credentials come from an asynchronous POST, which is
 * described as JSON and handed to the network service. The callback then receives the response's
 * data string, or null on any failure.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valdevia.android.basalt.api.IBasaltService;
import com.valdevia.android.deviceid.api.IDeviceIdService;
import com.valdevia.android.localstorage.api.interfaces.ILocalStorageService;
import com.valdevia.android.localstorage.api.namespace.SharePreferenceName;
import com.valdevia.android.network.api.INetworkService;
import com.valdevia.android.tts.api.inter.ICredentialsCallback;
import com.valdevia.android.tts.api.inter.ITtsAliManager;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TtsCredentialsManager implements ITtsAliManager {
    public final UploadConfig storage;
    public AppContext config;

    public TtsCredentialsManager(AppContext config, @NonNull UploadConfig storage) {
        this.config = config;
        this.storage = storage;
    }

    @Override
    public String decrypt(String value) {
        // An empty or null decryption result falls back to the input, so values that cannot be
        // decrypted pass through unchanged.
        String cp = ServiceLocator.getService(IBasaltService.class).decrypt(value);
        if (TextUtils.isEmpty(cp)) {
            return value;
        }
        return cp;
    }

    @Override
    public String encrypt(String ali) {
        return ServiceLocator.getService(IBasaltService.class).encrypt(ali);
    }

    @Override
    public String getAliTtsKey() {
        return this.config.getConfig().getString("aliTtsKey");
    }

    @Override
    public void getCredentials(ICredentialsCallback callback) {
        requestCredentials(callback);
    }

    @Override
    public String getDeviceId() {
        // Lookup order is diu, then adiu, then a config entry defaulting to the empty string, so
        // the result is never null unless the config returns null.
        String deviceId = ServiceLocator.getService(IDeviceIdService.class).getDiu();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = ServiceLocator.getService(IDeviceIdService.class).getAdiu();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return this.config.getConfig().getString("taobaoId", "");
    }

    @Override
    public String getVolume() {
        String volume = this.storage.getVolume();
        if (TextUtils.isEmpty(volume)) {
            // A missing or empty stored volume defaults to 1.4.
            volume = "1.4";
        }
        return volume;
    }

    public final String getServerHost() {
        // Reads serverHost from the save_mult_cp preferences, falling back to the app config's
        // default server host.
        return ServiceLocator.getService(ILocalStorageService.class).get(SharePreferenceName.save_mult_cp.toString()).getString("serverHost", ServiceLocator.getService(AppContextService.class).getAppContext().getConfig().getDefaultServerHost());
    }

    public final void requestCredentials(final ICredentialsCallback callback) {

        String serverHost = getServerHost(); // 获取服务主机地址
        // String.valueOf turns a null host into the text "null" instead of throwing.
        String url = String.valueOf(serverHost) + "/api/v1/opsx/system/getCredentials";
        JSONObject params = new JSONObject();
        try {
            // The request is described as JSON with a url, a method, and an aosSign object whose
            // sign array lists _yy_eid and channel. If a put fails, the partly built params are
            // still sent.
            params.put("url", url);
            params.put("method", "post");
            JSONObject aosSign = new JSONObject();
            JSONArray filter = new JSONArray();
            filter.put("_yy_eid");
            filter.put("channel");
            aosSign.put("sign", filter);

            params.put("aosSign", aosSign);
        } catch (JSONException jSONException) {
        }
        ServiceLocator.getService(INetworkService.class).fetch(params.toString(), value -> {

            // Only HTTP 200 with a non-empty body is parsed. Any other outcome logs the status and
            // body and reports null.
            if (value.getStatusCode()==HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(value.getResponse())){
                try {
                    JSONObject json = new JSONObject(value.getResponse());
                    int code = json.optInt("code");
                    String resp = json.optString("msg");

                    TtsLogger.getInstance().log("requestSTS", code, resp);

                    // Only code 1 counts as success. A missing code reads as 0 through optInt, so
                    // it yields null.
                    if (code != 1) {
                        callback.onResult(null);
                        return;
                    }
                    // optString returns an empty string when data is absent, so a successful
                    // response can deliver "" rather than null.
                    callback.onResult(json.optString("data"));
                } catch (JSONException jSONException) {
                    // A body that is not valid JSON is logged raw and reported as null.
                    TtsLogger.getInstance().log("requestSTS", value.getStatusCode(), value.getResponse());
                    callback.onResult(null);
                }
            } else {
                TtsLogger.getInstance().log("requestSTS", value.getStatusCode(), value.getResponse());
                callback.onResult(null);
            }
        });
    }
}
