/*
 * Minimal page-launching contract that opens a page by name or by class with a bundle.
 */
package com.autonavi.map.mvp.framework;

import com.autonavi.common.PageBundle;
import com.autonavi.minimap.HostKeep;

@HostKeep
public interface IMvpContext {
    void startPage(String pageName, PageBundle bundle);
    void startPage(Class<?>     pageClass, PageBundle pageBundle);
}
