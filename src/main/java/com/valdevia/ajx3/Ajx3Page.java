package com.valdevia.ajx3;

import com.autonavi.minimap.ajx3.Ajx;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import java.util.Map;

/**
 * A page whose content is the AJX JS page at its url: the engine runs it while the page is open.
 */
public class Ajx3Page extends AbstractBasePage {
    @Override
    public void onCreate(Map<String, Object> params) {
        super.onCreate(params);
        Ajx.getInstance().startService(getUrl(), context -> { });
    }

    @Override
    public void onDestroy() {
        Ajx.getInstance().stopService(getUrl());
    }
}
