package com.valdevia.android.migrate.api;

/**
 * 多 CP（租户）信息与主页面容器
 */
public interface IBundleMigrateService {
    void onInitMainFragmentContainer();

    void checkCloseNativeDownLoadPage(boolean close);

    void onExitApp();

    boolean isMultiCP();

    String getYyEid();

    String getYyeidUserDefult();

    String getSignSaltByCP();

    String getRsaPublicKeyByCP();

    String getMultiCPSaasInfo();

    String getProductId();
}
