/*
 * Static page paths and a status bar colour, chosen once at class load from the application's
 * remote package type.
 */
package unnamed;

import android.graphics.Color;

import com.autonavi.common.utils.RemotePackageConfig;
import com.valdevia.global.AMapAppGlobal;

public class PageConfig {

    /**
     * 获取版本
     *
     * @return 版本
     */
    public static String getBuildCode() {
        // Fixed build code, returned as a string.
        return "6";
    }

    public static String homePagePath;
    public static String servicePagePath;
    public static String loginPagePath;
    public static int statusBarColor;

    static {
        // Both branches below overwrite all three empty defaults.
        homePagePath = "";
        servicePagePath = "";
        loginPagePath = "";
        // 1 表示司机端
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            homePagePath = "path://ajx_bundle_YYDriver/src/pages/login/Login.page.js";
            loginPagePath = "path://ajx_bundle_YYDriver/src/pages/login/Login.page.js";
            servicePagePath = "path://ajx_bundle_common_business/src/pages/service/service.page.js";
            statusBarColor = Color.parseColor("#1B1F2A");
        } else {
            homePagePath = "path://ajx_bundle_YYPassenger/src/pages/main/CarHailingIndex.page.js";
            loginPagePath = "path://ajx_bundle_YYPassenger/src/pages/login/login.page.js";
            servicePagePath = "path://ajx_bundle_YYPassenger/src/pages/service/service.page.js";
            statusBarColor = Color.WHITE;
        }
    }
}
