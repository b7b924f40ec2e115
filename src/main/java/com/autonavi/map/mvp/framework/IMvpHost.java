/*
 * Supplies the page context and page id of an MVP host.
 */
package com.autonavi.map.mvp.framework;

import com.amap.api.services.network.PageId;
import com.autonavi.common.IPageContext;

public interface IMvpHost {
    IPageContext getPageContext();

    PageId getPageId();
}
