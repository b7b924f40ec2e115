package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.webkit.WebResourceResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import standin.StandInServer;

/** H5 offline packages: served from the package shipped in assets, replaced by a checked update. */
@RunWith(RobolectricTestRunner.class)
public class H5OfflineTest {
    static final String PAGE = "https://h5.yueyue.com/common/index.html";
    static final String SCRIPT = "https://h5.yueyue.com/common/js/app.js";

    StandInServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    static String read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A gzipped tar holding one file. */
    static byte[] tarGz(String name, String text) throws Exception {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] header = new byte[512];
        System.arraycopy(name.getBytes(StandardCharsets.US_ASCII), 0, header, 0, name.length());
        byte[] size = String.format("%011o", data.length).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(size, 0, header, 124, size.length);
        header[156] = '0';
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(header);
            gz.write(data);
            gz.write(new byte[512 - data.length % 512 + 1024]);
        }
        return out.toByteArray();
    }

    static OfflineConfig update(String version, String packageUrl, String md5) throws Exception {
        return new OfflineConfig(new JSONObject().put("h5Id", 1).put("url", PAGE).put("version", version)
                .put("actionCode", 2).put("packageUrl", packageUrl).put("md5", md5));
    }

    @Test
    public void assetPackageIsServedAndACheckedUpdateReplacesIt() throws Exception {
        OfflineWebCache.initIfNeeded();
        Schedulers.getBackground().submit(() -> { }).get();

        OfflinePackageUpdater task = OfflineWebCache.getOfflineTask(PAGE);
        WebResourceResponse response = OfflineWebCache.getOfflineResponse(PAGE, SCRIPT, task);
        assertEquals("application/javascript", response.getMimeType());
        assertEquals("document.getElementById('app').textContent = 'offline 1.0.0';\n", read(response.getData()));
        assertEquals("*", response.getResponseHeaders().get("access-control-allow-origin"));
        assertNotNull(OfflineWebCache.getCommonWebResponse(PAGE, "https://h5.yueyue.com/lib/vue.min.js"));
        assertEquals(true, OfflineWebCache.matchRouterPath(PAGE + "#/order/detail/?id=3"));

        server = new StandInServer();
        byte[] archive = tarGz("js/app.js", "updated");
        server.put("/h5/common-1.0.1.tar.gz", archive);
        String packageUrl = server.url() + "/h5/common-1.0.1.tar.gz";

        task.setPendingTask(update("1.0.1", packageUrl, "0123456789abcdef0123456789abcdef"));
        task.run();
        assertEquals("1.0.0", ConfigManager.getInstance().findByUrl(PAGE).getVersion());
        assertEquals("document.getElementById('app').textContent = 'offline 1.0.0';\n", read(task.openInterceptedStream(SCRIPT)));

        java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
        String md5 = String.format("%032x", new java.math.BigInteger(1, md.digest(archive)));
        task.setPendingTask(update("1.0.1", packageUrl, md5));
        task.run();
        assertEquals("1.0.1", ConfigManager.getInstance().findByUrl(PAGE).getVersion());
        assertEquals("updated", read(task.openInterceptedStream(SCRIPT)));
        assertNull(task.openInterceptedStream("https://h5.yueyue.com/common/index.html"));
    }
}
