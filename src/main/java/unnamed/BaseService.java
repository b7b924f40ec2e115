package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Base of the router services: it keeps the AppContext and, from onMainViewCreate on, the main
 * view; every lifecycle callback does nothing unless a service overrides it.
 */
public class BaseService implements AppLifecycleListener {
    protected final AppContext mAppContext;
    protected BundleTask mActivityContext;

    public BaseService(AppContext appContext) {
        this.mAppContext = appContext;
    }

    @Override
    public void onAppCreate() {
    }

    @Override
    public void onAppForeground() {
    }

    @Override
    public void onAppBackground() {
    }

    @Override
    public void onComponentAction(AppLifecycleListener component, String action, Bundle data) {
    }

    @Override
    public void onAgreePrivacy() {
    }

    @Override
    public void onSplashCreate(BundleTask task) {
    }

    @Override
    public void onSplashDestroy() {
    }

    @Override
    public void onMainViewCreate(BundleTask task) {
        mActivityContext = task;
    }

    @Override
    public void onMainViewStart() {
    }

    @Override
    public void onMainViewResume() {
    }

    @Override
    public void onMainViewPause() {
    }

    @Override
    public void onMainViewStop() {
    }

    @Override
    public void onMainViewDestroy() {
    }

    @Override
    public void onMainViewResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onMainViewNewIntent(Intent intent) {
    }

    @Override
    public boolean onMainViewBackPressed() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public boolean onSplashBackPressed() {
        return false;
    }

    @Override
    public boolean multiPartProcess() {
        return false;
    }
}
