package unnamed;

import org.json.JSONObject;

/**
 * The multi-cloud lookup's answer: server (the domain rules, a JSON object by domain or path),
 * lookUp (a JSON array of lookup hosts) and lookIp (a JSON array of {ip, host}), each kept as
 * its JSON text.
 */
public class ServerInfo {
    public String server = "";
    public String lookUp = "";
    public String lookIp = "";

    /**
     * Null when the text is no JSON object.
     */
    public static ServerInfo parse(String socket) {
        try {
            JSONObject json = new JSONObject(socket);
            ServerInfo info = new ServerInfo();
            info.server = text(json, "server");
            info.lookUp = text(json, "lookUp");
            info.lookIp = text(json, "lookIp");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    private static String text(JSONObject json, String key) {
        Object value = json.opt(key);
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }
}
