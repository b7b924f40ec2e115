/*
 * Callbacks for app-wide lifecycle events: app creation and termination, foreground and background
 * switches, privacy consent, splash and main view stages, memory pressure, configuration changes
 * and permission results. onSplashCreate and onMainViewCreate each receive a BundleTask.
 * onComponentAction carries a listener as the component, plus an action string and a data Bundle.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * APP全局生命周期监听
 * <br/>通过监听全局生命周期，实现特定的功能
 */
public interface AppLifecycleListener {

    void onAppCreate();

    void onAppForeground();

    void onAppBackground();

    void onComponentAction(AppLifecycleListener component, String action, Bundle data);

    void onAgreePrivacy();

    void onSplashCreate(BundleTask task);

    void onSplashDestroy();

    void onMainViewCreate(BundleTask task);

    void onMainViewStart();

    void onMainViewResume();

    void onMainViewPause();

    void onMainViewStop();

    void onMainViewDestroy();

    void onMainViewResult(int requestCode, int resultCode, Intent data);

    void onMainViewNewIntent(Intent intent);

    boolean onMainViewBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Follows the Android permission result shape, where grantResults lines up index by index with
     * permissions.
     */
    void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);

    void onTerminate();

    /**
     * low memory
     */
    void onLowMemory();

    /**
     * trim memory
     *
     * @param level 内存裁剪级别
     */
    void onTrimMemory(int level);


    /**
     * splash页面backpressed
     *
     * @return true 当前splash 消费了backpressed
     */
    boolean onSplashBackPressed();


    /**
     * 返回当前是否支持注册多个进程的组件
     *
     * @return true 支持多进程
     */
    boolean multiPartProcess();
}
