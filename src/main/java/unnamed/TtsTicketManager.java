/*
 * Builds a JSON config for offline speech synthesis from STS credentials. requestCredentials first
 * tries the encrypted ticket cached in shared preferences. If that ticket is missing, unparsable
 * or incomplete, it asks the manager for fresh credentials and persists them with saveTicket.
 * buildConfigJson then assembles the result, and the callback gets that JSON or null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.valdevia.android.tts.api.TtsConfig;
import com.valdevia.android.tts.api.inter.ITtsAliManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TtsTicketManager {

    /**
     * Encrypts the raw credential JSON before storing it under "tts_ticket", so anything
     * loadTicket returns must be decrypted before parsing.
     */
    public static void saveTicket(String value) {
        TtsConfig config = TtsManager.getInstance().getConfig();
        String encrypted = config.getAliTtsManager().encrypt(value);
        config.getSpManager().putStringValue("tts_ticket", encrypted);
    }

    /**
     * Returns the stored value still encrypted, or an empty string when nothing was saved.
     */
    public static String loadTicket() {
        TtsConfig config = TtsManager.getInstance().getConfig();
        return config.getSpManager().getStringValue("tts_ticket", "");
    }

    public static void requestCredentials(Context context, ITtsAliManager ttsAliManager, ResultCallback callback) {
        String cachedTicket = loadTicket();

        if (!TextUtils.isEmpty(cachedTicket)) {
            String decrypted = ttsAliManager.decrypt(cachedTicket);
            StsCredentials credentials = StsCredentials.parse(decrypted);
            // A cached ticket is used only if it parses and carries all three STS values;
            // otherwise control falls through to a fresh request.
            if (credentials != null && !credentials.isIncomplete()) {
                callback.onResult(buildConfigJson(context, ttsAliManager, credentials));
                return;
            }
        }

        // Each path through this callback calls onResult exactly once, with null on empty or
        // incomplete input.
        ttsAliManager.getCredentials(value -> {
            if (value == null || value.isEmpty()) {
                callback.onResult(null);
                return;
            }
            StsCredentials credentials = StsCredentials.parse(value);
            if (credentials == null || credentials.isIncomplete()) {
                callback.onResult(null);
                return;
            }
            // The plaintext is passed because saveTicket encrypts it itself; it is stored only
            // after being checked as complete.
            saveTicket(value);
            callback.onResult(buildConfigJson(context, ttsAliManager, credentials));
        });
    }

    public static String buildConfigJson(Context context, ITtsAliManager ttsAliManager, StsCredentials credentials) {
        String ttsDirPath = TtsAssetInstaller.getTtsDirPath(context);
        JSONObject json = new JSONObject();
        try {
            json.put("ak_id", credentials.accessKeyId);
            json.put("ak_secret", credentials.accessKeySecret);
            json.put("sts_token", credentials.securityToken);
            json.put("app_key", ttsAliManager.getAliTtsKey());
            json.put("device_id", ttsAliManager.getDeviceId());
            json.put("sdk_code", "software_nls_tts_offline");
            json.put("workspace", ttsDirPath);
            json.put("mode_type", "0");
        } catch (JSONException e) {
            FeatureSwitch.logError(e);
        }
        return json.toString();
    }

    public static class StsCredentials {
        public String accessKeySecret;
        public String accessKeyId;
        public String securityToken;

        public static StsCredentials parse(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                StsCredentials credentials = new StsCredentials();
                // optString gives an empty string for a missing key, so absent fields are caught
                // by isIncomplete; null comes back only for text that is not valid JSON.
                credentials.accessKeyId = jsonObject.optString("stsAccessKeyId");
                credentials.accessKeySecret = jsonObject.optString("stsAccessKeySecret");
                credentials.securityToken = jsonObject.optString("stsToken");
                return credentials;
            } catch (JSONException e) {
                FeatureSwitch.logError(e);
                return null;
            }
        }

        // True when any of the three STS values is missing.
        public boolean isIncomplete() {
            return TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret) || TextUtils.isEmpty(securityToken);
        }
    }

    public interface ResultCallback {
        void onResult(String value);
    }

}
