package unnamed;

import android.util.Log;

import com.valdevia.android.tts.api.inter.ITtsLogManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

/**
 * The TTS log: ALC entries and alarms go to the Android log under the tag "TTS"; recordLog appends
 * the message as one line to the given file.
 */
public class TtsLogger implements ITtsLogManager {
    private static final String TAG = "TTS";
    private static final TtsLogger INSTANCE = new TtsLogger();

    public static TtsLogger getInstance() {
        return INSTANCE;
    }

    /**
     * Logs one step as {"action": ..., "value": "{\"code\": ..., \"msg\": ...}"}, the form that
     * TtsManager logs.
     */
    public void log(String action, int code, String msg) {
        try {
            JSONObject value = new JSONObject();
            value.put("code", code);
            value.put("msg", msg);
            JSONObject json = new JSONObject();
            json.put("action", action);
            json.put("value", value.toString());
            addALCLog(json.toString());
        } catch (JSONException e) {
            FeatureSwitch.logError(e);
        }
    }

    @Override
    public void onlineAlarm(String tag, String message) {
        Log.w(TAG, tag + ": " + message);
    }

    @Override
    public void recordLog(String message, String filePath) {
        try (FileWriter writer = new FileWriter(filePath, true)) {
            writer.write(message);
            writer.write('\n');
        } catch (IOException e) {
            FeatureSwitch.logError(e);
        }
    }

    @Override
    public void addALCLog(Map<String, String> map) {
        addALCLog(new JSONObject(map).toString());
    }

    @Override
    public void addInterruptALCLog(String log) {
        Log.i(TAG, "interrupt " + log);
    }

    @Override
    public void addALCLog(String log) {
        Log.i(TAG, log);
    }

    @Override
    public void saveEagleEyeLogToFile(String loglist) {
        Log.i(TAG, loglist);
    }
}
