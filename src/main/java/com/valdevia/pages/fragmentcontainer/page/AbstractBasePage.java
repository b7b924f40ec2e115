package com.valdevia.pages.fragmentcontainer.page;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import unnamed.PageContext;

/**
 * A page of the app, opened with its parameters ("url" among them). The host's lifecycle reaches
 * the page on top; a page overrides the callbacks that it cares about.
 */
public abstract class AbstractBasePage implements PageContext {
    private final String traceId = UUID.randomUUID().toString();
    protected Map<String, Object> params = Collections.emptyMap();

    public void onCreate(Map<String, Object> params) {
        this.params = params == null ? Collections.emptyMap() : params;
    }

    @Override
    public String getUrl() {
        Object url = params.get("url");
        return url == null ? "" : url.toString();
    }

    @Override
    public String getTraceId() {
        return traceId;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onFocusChanged(boolean hasFocus) {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }
}
