package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.android.advertised.api.IAdvertisedService;
import com.valdevia.android.permission.api.IPermissionService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.autonavi.business.ad.AdDownloadManager;
import com.autonavi.business.ad.AdUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import standin.StandInServer;

/** The open-app page: the launcher's main view shows the page the marketing server holds, and none otherwise. */
@RunWith(RobolectricTestRunner.class)
public class OpenAppPageTest {
    static final String PAGE = "/api/v1/marketing/driver/operation/openAppPage";

    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        AppEnvironment.INSTANCE.getAppContext().getConfig().putConfigValue("serverHost", server.url());
        ServiceLocator.getService(IPermissionService.class).setPrivacyAgreed(true);
        OpenAppState.setShowSplash(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The layer of the host screen where AdComponent shows the page. */
    static ViewGroup pageLayer() {
        return ((AdComponent) ServiceLocator.getService(IAdvertisedService.class)).adContainer;
    }

    ViewGroup startWithCheckedAds() throws Exception {
        AdUpdateChecker.getInstance().checkAdUpdate(true);
        for (int i = 0; i < 100 && server.received(PAGE).isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        Robolectric.buildActivity(NewMapActivity.class).setup();
        return pageLayer();
    }

    @Test
    public void pageTheServerHoldsShowsUntilItsTimeIsUp() throws Exception {
        JSONObject page = new JSONObject().put("showType", 2).put("duration", 3).put("operationId", 7)
                .put("items", new JSONArray().put(new JSONObject().put("id", "a1").put("imageUrl", server.url() + "/ads/a1.png")));
        server.put(PAGE, new JSONObject().put("code", 1).put("data", page).toString());

        ViewGroup container = startWithCheckedAds();
        assertEquals(1, container.getChildCount());
        FrameLayout pageView = (FrameLayout) container.getChildAt(0);
        assertTrue(((TextView) pageView.getChildAt(1)).getText().toString().startsWith("跳过 "));
        assertTrue(ServiceLocator.getService(IAdvertisedService.class).isShowSplash());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, container.getChildCount());
        assertFalse(ServiceLocator.getService(IAdvertisedService.class).isShowSplash());
    }

    @Test
    public void noPageIsShownWhenTheServerHoldsNone() throws Exception {
        ViewGroup container = startWithCheckedAds();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void pageIsNotShownOnceItsShowCountIsReached() throws Exception {
        JSONObject page = new JSONObject().put("showType", 2).put("duration", 3).put("operationId", 8).put("maxShowCount", 1)
                .put("items", new JSONArray().put(new JSONObject().put("id", "b1").put("imageUrl", server.url() + "/ads/b1.png")));
        server.put(PAGE, new JSONObject().put("code", 1).put("data", page).toString());

        assertEquals(1, startWithCheckedAds().getChildCount());
        assertEquals(1, com.autonavi.business.ad.AdUtil.getShowTimes("b1"));
        Robolectric.buildActivity(NewMapActivity.class).setup();
        assertEquals(0, pageLayer().getChildCount());
    }

    @Test
    public void pageOfAnUnknownShowTypeIsNotCountedAsShown() throws Exception {
        JSONObject page = new JSONObject().put("showType", 9).put("duration", 3).put("operationId", 10)
                .put("items", new JSONArray().put(new JSONObject().put("id", "d1").put("imageUrl", server.url() + "/ads/d1.png")));
        server.put(PAGE, new JSONObject().put("code", 1).put("data", page).toString());

        assertEquals(0, startWithCheckedAds().getChildCount());
        assertEquals(0, AdUtil.getShowTimes("d1"));
    }

    static final String MD5_OF_ABC = "900150983cd24fb0d6963f7d28e17f72";

    ViewGroup startWithPageImage(String served) throws Exception {
        JSONObject page = new JSONObject().put("showType", 2).put("duration", 3).put("operationId", 9)
                .put("items", new JSONArray().put(new JSONObject().put("id", "c1").put("md5", MD5_OF_ABC)
                        .put("imageUrl", server.url() + "/ads/c1.png")));
        server.put(PAGE, new JSONObject().put("code", 1).put("data", page).toString());
        server.put("/ads/c1.png", served);
        AdUpdateChecker.getInstance().checkAdUpdate(true);
        for (int i = 0; i < 100 && server.received("/ads/c1.png").isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        Robolectric.buildActivity(NewMapActivity.class).setup();
        return pageLayer();
    }

    @Test
    public void aKeptAdFileWhoseMd5DiffersIsFetchedAgainAndShown() throws Exception {
        File kept = new File(AdDownloadManager.mPicDirsPath, MD5_OF_ABC);
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), "abd".getBytes(StandardCharsets.UTF_8));

        ViewGroup container = startWithPageImage("abc");

        assertEquals(MD5_OF_ABC, AdUtil.getLocalFileMD5(kept));
        assertEquals(1, container.getChildCount());
        FrameLayout pageView = (FrameLayout) container.getChildAt(0);
        assertEquals(kept.toURI().toString(), pageView.getChildAt(0).getTag());
    }

    @Test
    public void aPageWhoseServedImageHasAnotherMd5IsNotShown() throws Exception {
        new File(AdDownloadManager.mPicDirsPath, MD5_OF_ABC).delete();

        ViewGroup container = startWithPageImage("abd");

        assertEquals(0, container.getChildCount());
        assertTrue(AdUtil.getAdCacheFileList().isEmpty());
        assertFalse(new File(AdDownloadManager.mPicDirsPath, MD5_OF_ABC).exists());
    }
}
