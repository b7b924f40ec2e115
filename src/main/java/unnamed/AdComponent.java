/*
 * Runs the splash screen and tracks its state. It also triggers ad update checks. onMainViewCreate
 * builds the splash inside a view layer and shows it. The splash reports back through
 * splashCallback and through a completion runnable that sets splashDone. The dismissal path hides
 * the container, records statistics, and may mark the splash finished and notify adFinishListener.
 * onComponentAction reacts to named actions, such as ending the pending splash when the user
 * leaves for a home or login page.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.autonavi.minimap.ajx3.Ajx;
import com.valdevia.android.advertised.api.IAdFinishListener;
import com.valdevia.android.advertised.api.IAdvertisedService;
import com.valdevia.android.map.api.IMapLocationService;
import com.valdevia.router.interfaces.annotation.RouterService;

@RouterService(interfaces = {
        AppLifecycleListener.class,
        IAdvertisedService.class        //告诉router，当前类要注册到那个接口下面
},
        singleton = true,
        priority = 2100)
public class AdComponent extends BaseService implements IAdvertisedService {

    /*开屏广告*/
    public ViewGroup adContainer;    //广告容器
    // Created in onMainViewCreate, so the pause and resume forwarding below relies on splashDone
    // being false until then.
    public OpenAppPageManager splashView;    //闪屏页面

    // Set only by the completion runnable given to the splash manager; gates the pause and resume
    // forwarding.
    public boolean splashDone;
    public final PageCallback splashCallback = this::onSplashCallback;    //闪屏页面结束回调

    public IAdFinishListener adFinishListener;

    // Becomes true on the "onAjxShow" action and decides whether dismissal waits 500 ms.
    public boolean ajxShown;

    private void markSplashDone() {
        splashDone = true;
    }

    // Before the Ajx show action has arrived, dismissal is deferred 500 ms on the container's
    // queue; afterwards it runs at once.
    private void onSplashCallback(int errCode) {
        if (!ajxShown) {
            adContainer.postDelayed(() -> dismissSplashDelayed(errCode), 500);
        } else {
            dismissSplash(errCode);
        }
    }

    private void dismissSplashDelayed(int errCode) {
        dismissSplash(errCode);
    }

    public AdComponent(AppContext appContext) {
        super(appContext);
    }


    @Override
    public boolean isShowSplash() {
        return OpenAppState.isShowSplash();
    }

    @Override
    public void onComponentAction(AppLifecycleListener router, String which, Bundle data) {
        super.onComponentAction(router, which, data);
        if ("onAjxShow".equals(which)) {
            ajxShown = true;
        } else if ("exitPageStack".equals(which)) {
            // The splash state is only changed when the path is non-empty and the splash is both
            // configured and still pending.
            String aimPageName = data.getString("path");
            if (!TextUtils.isEmpty(aimPageName) && ResponseUtils.isSplashConfigured() && ResponseUtils.isSplashPending()) {
                // A path containing "HomePage" or "Login" ends the pending splash and notifies the
                // listener; any other path only records that the home page was left.
                if (aimPageName.contains("HomePage") || aimPageName.contains("Login")) {
                    OpenAppState.setShowSplash(false);
                    ResponseUtils.setSplashPending(false);
                    ResponseUtils.setLeftHomePage(false);
                    if (adFinishListener != null) {
                        adFinishListener.onFinish();
                    }
                } else {
                    ResponseUtils.setLeftHomePage(true);
                }
            }
        } else if ("finishServiceAndEngine".equals(which) || "onAjxChanged2checkAdUpdate".equals(which)) {
            AdUpdateChecker.getInstance().checkAdUpdate(false);
        }
    }

    @Override
    public void onMainViewCreate(BundleTask bundleTask) {
        super.onMainViewCreate(bundleTask);

        // Assigned here before the splash is shown, because onSplashCallback and dismissSplash
        // post work on this container.
        adContainer = bundleTask.getViewContainer().getLayer(
                4000
        );

        splashView = new OpenAppPageManager(mActivityContext.getActivity(), adContainer, splashCallback, ()->{
            markSplashDone();
        });
        splashView.show();
        // The listener fires once, and it starts a check only if none has completed yet.
        ServiceLocator.getService(IMapLocationService.class)
                .addOnceOriginLocationChangedListener(origin -> {
                    if(!AdUpdateChecker.getInstance().isChecked()){
                        AdUpdateChecker.getInstance().checkAdUpdate(true);
                    }
                });
    }

    @Override
    public void onMainViewPause() {
        super.onMainViewPause();
        // Forwarded only while the splash is flagged as shown and its completion runnable has run.
        if(OpenAppState.isShowSplash() && splashDone){
            splashView.onPause();
        }
    }

    @Override
    public void onMainViewResume() {
        super.onMainViewResume();
        if(OpenAppState.isShowSplash() && splashDone){
            splashView.onResume();
        }

        if(AdUpdateChecker.getInstance().needsCheck()){
            AdUpdateChecker.getInstance().checkAdUpdate(true);
        }
    }

    public final void dismissSplash(int errCode) {
        adContainer.setVisibility(View.GONE);
        adContainer.removeAllViews();
        adContainer.postInvalidate();
        StatisticsService statisticsService = ServiceLocator.getService(StatisticsService.class);
        statisticsService.onSplashDismissed();

        // Only codes 0 and 2 clear the show-splash flag and notify the listener. For example, code
        // 1 still hides the container and reports statistics, but leaves the flag set.
        if (errCode == 0 || errCode ==2) {
            OpenAppState.setShowSplash(false);
            if (adFinishListener != null) {
                adFinishListener.onFinish();
            }
        }
        // Runs 1000 ms later for every code, after the container has already been cleared.
        adContainer.postDelayed(() -> {
            OpenAppState.setSplashActive(false);
            Ajx.getInstance().postModuleMessageToAjx("_native_guideview_show","0");
        },1000);
    }

    @Override
    public void setAdFinishListener(IAdFinishListener adFinishListener) {
        this.adFinishListener = adFinishListener;
    }
}
