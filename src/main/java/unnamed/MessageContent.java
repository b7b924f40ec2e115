package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent {
    public int contentType;

    public abstract void writeToJson(JSONObject json) throws JSONException;
}
