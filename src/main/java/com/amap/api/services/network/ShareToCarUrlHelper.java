/*
 * Builds the share-to-car page URL through the H5 template bundle service, returning an empty
 * string when that service is unavailable.
 */
package com.amap.api.services.network;

import com.autonavi.bundle.webview.api.IH5TemplateService;

public final class ShareToCarUrlHelper {

    public static String getShareToCarUrl() {
        IH5TemplateService iH5TemplateService = AppServices.getInstance().getBundleService(IH5TemplateService.class);
        if (iH5TemplateService != null) {
            return iH5TemplateService.getUrl("shareToCar/index.html");
        }
        return "";
    }
}
