package com.valdevia.ajx3;

import com.autonavi.minimap.ajx3.Ajx;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import java.util.Map;

import unnamed.AjxPageTracker;

/**
 * A page whose content is the AJX JS page at its url: the engine runs it while the page is open.
 * Its AjxPageTracker records the page's lifecycle (create, first render once the JS page is
 * ready, show, hide, destroy) for the trace service.
 */
public class Ajx3Page extends AbstractBasePage {
    public final AjxPageTracker tracker = new AjxPageTracker();

    @Override
    public void onCreate(Map<String, Object> params) {
        tracker.markParentVcCreate();
        super.onCreate(params);
        tracker.onOpenPage(getUrl());
        tracker.markVcCreateStart();
        tracker.markRunJs();
        Ajx.getInstance().startService(getUrl(), context -> tracker.markFirstRender());
        tracker.markVcCreateEnd();
    }

    @Override
    public void onResume() {
        tracker.recordVcShow();
    }

    @Override
    public void onPause() {
        tracker.recordVcHide();
    }

    @Override
    public void onDestroy() {
        Ajx.getInstance().stopService(getUrl());
        tracker.markParentVcDestroy();
    }
}
