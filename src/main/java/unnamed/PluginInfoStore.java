package unnamed;

import android.text.TextUtils;

import com.valdevia.global.AMapAppGlobal;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** A plugin's info (cloud or local), kept as JSON in a file of the app's files dir. */
public class PluginInfoStore {
    public boolean outSer;
    public boolean enabled;
    public String name = "";
    public String version = "";
    public String md5 = "";
    public String amapVer = "";

    /** The info saved under fileName, or an empty one. */
    public static PluginInfoStore create(String fileName) {
        PluginInfoStore store = new PluginInfoStore();
        try {
            File file = new File(AMapAppGlobal.getApplication().getFilesDir(), fileName);
            if (file.exists()) {
                byte[] data = new byte[(int) file.length()];
                try (FileInputStream in = new FileInputStream(file)) {
                    int read = 0;
                    while (read < data.length) {
                        read += in.read(data, read, data.length - read);
                    }
                }
                JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
                store.outSer = json.optBoolean("out_ser");
                store.enabled = json.optBoolean("enable");
                store.name = json.optString("name");
                store.version = json.optString("version");
                store.md5 = json.optString("md5");
                store.amapVer = json.optString("amap_ver");
            }
        } catch (Exception e) {
            store.clear();
        }
        return store;
    }

    public void clear() {
        outSer = false;
        enabled = false;
        name = "";
        version = "";
        md5 = "";
        amapVer = "";
    }

    public void save(String fileName) throws Exception {
        JSONObject json = new JSONObject().put("out_ser", outSer).put("enable", enabled).put("name", name)
                .put("version", version).put("md5", md5).put("amap_ver", amapVer);
        try (FileOutputStream out = new FileOutputStream(new File(AMapAppGlobal.getApplication().getFilesDir(), fileName))) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The same plugin: name, version and md5 agree. */
    public boolean isSameAs(PluginInfoStore other) {
        return other != null && TextUtils.equals(name, other.name) && TextUtils.equals(version, other.version)
                && TextUtils.equals(md5, other.md5);
    }
}
