package com.valdevia.webivew.page;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import java.util.Map;

import unnamed.WebUrlRewriter;

/**
 * A page that shows the web page at its url. The url it loads is the one its WebUrlRewriter makes:
 * on the multi-cloud host of its path, with the app's and this page's trace ids.
 */
public class WebViewPage extends AbstractBasePage {
    private final WebUrlRewriter rewriter = new WebUrlRewriter();
    private String url;

    @Override
    public void onCreate(Map<String, Object> params) {
        super.onCreate(params);
        url = rewriter.rewriteUrl(super.getUrl());
    }

    @Override
    public String getUrl() {
        return url == null ? super.getUrl() : url;
    }
}
