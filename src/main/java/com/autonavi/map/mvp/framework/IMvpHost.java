package com.autonavi.map.mvp.framework;

import com.amap.api.services.network.ao;
import com.autonavi.common.IPageContext;

/**
 * Implemented by hosts that expose both a page context and a page id.
 */
public interface IMvpHost {
    IPageContext getPageContext();

    ao getPageId();
}
