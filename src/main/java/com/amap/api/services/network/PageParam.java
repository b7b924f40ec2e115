package com.amap.api.services.network;

import com.autonavi.common.PageBundle;

/** An open page's parameters: its class and the bundle it was started with. */
public class PageParam {
    public final Class<?> pageClass;
    public final PageBundle bundle;

    public PageParam(Class<?> pageClass, PageBundle bundle) {
        this.pageClass = pageClass;
        this.bundle = bundle;
    }
}
