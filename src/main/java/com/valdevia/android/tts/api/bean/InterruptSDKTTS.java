package com.valdevia.android.tts.api.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A rule that rewrites the next navigation text: position 0 replaces originMsg by targetMsg, 1 puts
 * targetMsg before the text and 2 after it, when the text is the soundCount-th one.
 */
public class InterruptSDKTTS {
    public int position;
    public String originMsg;
    public String targetMsg;
    public int soundCount;

    public static InterruptSDKTTS parse(String json) {
        InterruptSDKTTS rule = new InterruptSDKTTS();
        try {
            JSONObject obj = new JSONObject(json);
            rule.position = obj.optInt("position", -1);
            rule.originMsg = obj.optString("originMsg");
            rule.targetMsg = obj.optString("targetMsg");
            rule.soundCount = obj.optInt("soundCount");
        } catch (JSONException e) {
            rule.position = -1;
        }
        return rule;
    }
}
