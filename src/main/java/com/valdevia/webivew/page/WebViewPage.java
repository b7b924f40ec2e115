package com.valdevia.webivew.page;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import java.util.Map;

import unnamed.BundleTask;
import unnamed.EngineService;
import unnamed.JsActionContext;
import unnamed.OfflinePackageUpdater;
import unnamed.OfflineWebCache;
import unnamed.ServiceLocator;
import unnamed.WebUrlRewriter;

/**
 * A page that shows the web page at its url. The url it loads is the one its WebUrlRewriter makes:
 * on the multi-cloud host of its path, with the app's and this page's trace ids. Its WebView lies
 * on the main view's page layer, with the page's JS bridge under "jsInterface"; resources that the
 * H5 offline packages hold are served from them.
 */
public class WebViewPage extends AbstractBasePage implements JsActionContext {
    private static final int LAYER_NUMBER = 2000;

    private final WebUrlRewriter rewriter = new WebUrlRewriter();
    private String url;
    private WebView webView;

    @Override
    public void onCreate(Map<String, Object> params) {
        super.onCreate(params);
        url = rewriter.rewriteUrl(super.getUrl());
        EngineService engine = ServiceLocator.getService(EngineService.class);
        BundleTask mainView = engine == null ? null : engine.getMainView();
        if (mainView == null) {
            return;
        }
        webView = new WebView(mainView.getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptMethods(this), "jsInterface");
        webView.setWebViewClient(new OfflineWebViewClient(url));
        mainView.getViewContainer().getLayer(LAYER_NUMBER).addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public String getUrl() {
        return url == null ? super.getUrl() : url;
    }

    @Override
    public boolean isAlive() {
        return webView != null;
    }

    @Override
    public Context getContext() {
        return webView.getContext();
    }

    @Override
    public Object getPageContext() {
        return this;
    }

    /**
     * Actions answer from any thread; the WebView is called on its own.
     */
    @Override
    public void callJs(String callback, String result) {
        WebView view = webView;
        if (view == null) {
            return;
        }
        view.post(() -> view.evaluateJavascript(callback + "(" + result + ")", null));
    }

    @Override
    public void goBackOrForward(int steps) {
        WebView view = webView;
        if (view == null) {
            return;
        }
        view.post(() -> view.goBackOrForward(steps));
    }

    /**
     * Answers a request from the page's offline package, else from the common resources when the
     * page uses them; null lets the WebView load it.
     */
    static class OfflineWebViewClient extends WebViewClient {
        private final String indexUrl;

        OfflineWebViewClient(String indexUrl) {
            this.indexUrl = indexUrl;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            OfflinePackageUpdater task = OfflineWebCache.getOfflineTask(indexUrl);
            WebResourceResponse response = task == null ? null : OfflineWebCache.getOfflineResponse(indexUrl, url, task);
            if (response == null && OfflineWebCache.isCommonUrl(indexUrl)) {
                response = OfflineWebCache.getCommonWebResponse(indexUrl, url);
            }
            return response;
        }

        /** Keeps the page, and so its JS bridge, on the host it was opened on; another opens in the browser. */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(indexUrl).getHost())) {
                return false;
            }
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // Nothing opens it; the WebView could not load it either.
            }
            return true;
        }
    }
}
