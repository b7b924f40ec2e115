package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.android.pages.api.IPagesService;
import com.valdevia.android.permission.api.IPermissionService;
import com.valdevia.jsaction.JavaScriptMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

/** Web pages: the page shows its url in a WebView, with the JS bridge and the H5 offline packages. */
@RunWith(RobolectricTestRunner.class)
public class WebViewPageTest {
    @Test
    public void pageShowsItsUrlAnswersItsScriptAndServesThePackage() throws Exception {
        ServiceLocator.getService(IPermissionService.class).setPrivacyAgreed(true);
        Robolectric.buildActivity(NewMapActivity.class).setup();
        Schedulers.getBackground().submit(() -> { }).get();
        ViewGroup layer = ServiceLocator.getService(EngineService.class).getMainView().getViewContainer().getLayer(2000);
        int before = layer.getChildCount();

        IPagesService pages = ServiceLocator.getService(IPagesService.class);
        pages.startPage("com.renvibex.webview", Collections.singletonMap("url", H5OfflineTest.PAGE));
        WebView webView = (WebView) layer.getChildAt(before);
        ShadowWebView shadow = shadowOf(webView);
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(H5OfflineTest.PAGE + "?appTraceId="));

        ((JavaScriptMethods) shadow.getJavascriptInterface("jsInterface"))
                .send("{\"action\":\"getNetworkStatus\",\"_callback\":\"cb\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadow.getLastEvaluatedJavascript(), shadow.getLastEvaluatedJavascript().startsWith("cb({\"_action\":\"getNetworkStatus\""));

        WebViewClient client = shadow.getWebViewClient();
        WebResourceResponse script = client.shouldInterceptRequest(webView, H5OfflineTest.SCRIPT);
        assertEquals("application/javascript", script.getMimeType());
        assertEquals("*", script.getResponseHeaders().get("access-control-allow-origin"));
        assertNull(client.shouldInterceptRequest(webView, "https://h5.yueyue.com/other/app.js"));

        pages.popPage(PageStack.top(), null);
        assertEquals(before, layer.getChildCount());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserAwayFromTheBridge() throws Exception {
        ServiceLocator.getService(IPermissionService.class).setPrivacyAgreed(true);
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        Schedulers.getBackground().submit(() -> { }).get();
        ViewGroup layer = ServiceLocator.getService(EngineService.class).getMainView().getViewContainer().getLayer(2000);
        ServiceLocator.getService(IPagesService.class).startPage("com.renvibex.webview", Collections.singletonMap("url", H5OfflineTest.PAGE));
        WebView webView = (WebView) layer.getChildAt(layer.getChildCount() - 1);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://h5.yueyue.com/common/detail.html"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.example.com/news.html"));
        assertEquals("https://www.example.com/news.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anAnswerThatComesAfterThePageClosedIsDropped() throws Exception {
        ServiceLocator.getService(IPermissionService.class).setPrivacyAgreed(true);
        Robolectric.buildActivity(NewMapActivity.class).setup();
        Schedulers.getBackground().submit(() -> { }).get();
        ViewGroup layer = ServiceLocator.getService(EngineService.class).getMainView().getViewContainer().getLayer(2000);
        IPagesService pages = ServiceLocator.getService(IPagesService.class);
        pages.startPage("com.renvibex.webview", Collections.singletonMap("url", H5OfflineTest.PAGE));
        JavaScriptMethods methods = (JavaScriptMethods) shadowOf((WebView) layer.getChildAt(layer.getChildCount() - 1))
                .getJavascriptInterface("jsInterface");
        pages.popPage(PageStack.top(), null);

        // as a network answer with a success alert and "goback" does
        methods.goBackOrForward(-1);
    }
}
