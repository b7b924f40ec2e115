package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import com.valdevia.android.localstorage.api.interfaces.ILocalStorageService;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.jsaction.JavaScriptMethods;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

/** The JS bridge: each registered action answers the page's callback. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /** A page that records the callbacks its script gets, as "callback result". */
    static class Page implements JsActionContext, PageContext {
        final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public boolean isAlive() {
            return true;
        }

        @Override
        public Context getContext() {
            return AMapAppGlobal.getApplication();
        }

        @Override
        public Object getPageContext() {
            return this;
        }

        @Override
        public void callJs(String callback, String result) {
            calls.add(callback + " " + result);
        }

        @Override
        public void goBackOrForward(int steps) {
        }

        @Override
        public String getUrl() {
            return "https://h5.yueyue.com/common/index.html";
        }

        @Override
        public String getTraceId() {
            return "web_1";
        }
    }

    static JSONObject await(Page page, String callback) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (String call : page.calls) {
                if (call.startsWith(callback + " ")) {
                    return new JSONObject(call.substring(callback.length() + 1));
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no call of " + callback + " in " + page.calls);
    }

    @Test
    public void actionsAnswerTheirCallbacks() throws Exception {
        Page page = new Page();
        JavaScriptMethods methods = new JavaScriptMethods(page);
        ServiceLocator.getService(ILocalStorageService.class).get("driver").putString("token", "t-1");
        StandInServer server = new StandInServer();
        try {
            server.put("/api/v1/driver/info", "{\"code\":1}");

            methods.send("{\"action\":\"getLocalStorage\",\"_callback\":\"cb1\",\"namespace\":\"driver\",\"key\":\"token\"}");
            methods.send("{\"action\":\"getNetworkStatus\",\"_callback\":\"cb2\"}");
            methods.send(new JSONObject().put("action", "aosrequest").put("_callback", "cb3")
                    .put("url", server.url() + "/api/v1/driver/info").put("method", "post").toString());
            methods.send(new JSONObject().put("action", "aosrequest").put("_callback", "cb4")
                    .put("url", server.url() + "/api/v1/driver/none").put("method", "post").toString());

            JSONObject storage = await(page, "cb1");
            assertEquals("getLocalStorage", storage.getString("_action"));
            assertEquals("t-1", storage.getString("value"));
            assertTrue(await(page, "cb2").has("networkCode"));
            assertEquals("{\"code\":1}", await(page, "cb3").getString("content"));
            assertEquals("-2", new JSONObject(await(page, "cb4").getString("content")).getString("code"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void saveImageStoresThePictureAndAnswers() throws Exception {
        Page page = new Page();
        Shadows.shadowOf(AMapAppGlobal.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        StandInServer server = new StandInServer();
        try {
            server.put("/ads/a1.png", png.toByteArray());
            new JavaScriptMethods(page).send(new JSONObject().put("action", "saveImage").put("_callback", "cb5")
                    .put("imageUrl", server.url() + "/ads/a1.png").toString());
            for (int i = 0; i < 100 && page.calls.isEmpty(); i++) {
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(await(page, "cb5").getBoolean("result"));
        } finally {
            server.stop();
        }
    }
}
