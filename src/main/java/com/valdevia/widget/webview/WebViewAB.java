package com.valdevia.widget.webview;

import com.valdevia.android.cloud.api.ICloudConfigService;

import unnamed.ServiceLocator;

/**
 * The WebView A/B switches of the cloud config: which common-resource package the pages use, and
 * whether the AJX and H5 sides are ready for offline packages.
 */
public class WebViewAB {
    public static final WebViewAB INSTANCE = new WebViewAB();

    private static String cloud(String key, String defaultValue) {
        ICloudConfigService service = ServiceLocator.getService(ICloudConfigService.class);
        return service == null ? defaultValue : service.getStrConfig(key, defaultValue);
    }

    /**
     * The business key of the common-resource package.
     */
    public String getCommonUrl() {
        return cloud("webview_common_url", "https://h5.yueyue.com/common/index.html");
    }

    /**
     * While the A/B config is being switched in the cloud, offline updates wait.
     */
    public static boolean isCloudEnabled() {
        return "1".equals(cloud("webview_ab_switching", "0"));
    }

    public static boolean isAjxReady() {
        return !"0".equals(cloud("webview_ab_ajx", "1"));
    }

    public static boolean isH5Ready() {
        return !"0".equals(cloud("webview_ab_h5", "1"));
    }
}
