package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.Ajx;
import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * Host of the AJX engine and of the main view. init makes the main view, tells the app lifecycle
 * listeners onMainViewCreate and starts the JS service page; when the engine reports its context
 * ready, a host that is an AjxPageCallback is told. From then on the host's lifecycle goes to the
 * listeners as the main view's; events and actions go to them as component actions.
 */
@RouterService(interfaces = EngineService.class, singleton = true)
public class EngineService {
    private BundleTask mainView;

    public void init(Activity activity, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        BundleTask task = new BundleTask(activity, root);
        mainView = task;
        AppStateTracker.dispatch(l -> l.onMainViewCreate(task));
        Ajx.getInstance().startService(PageConfig.servicePagePath, context -> {
            if (activity instanceof AjxPageCallback && !activity.isFinishing()) {
                ((AjxPageCallback) activity).onContextReady(context);
            }
        });
    }

    public BundleTask getMainView() {
        return mainView;
    }

    public void notifyHostStart() {
        if (mainView == null) {
            return;
        }
        AppStateTracker.dispatch(AppLifecycleListener::onMainViewStart);
    }

    public void notifyHostResume() {
        if (mainView == null) {
            return;
        }
        AppStateTracker.dispatch(AppLifecycleListener::onMainViewResume);
    }

    public void notifyHostPause() {
        if (mainView == null) {
            return;
        }
        AppStateTracker.dispatch(AppLifecycleListener::onMainViewPause);
    }

    public void notifyHostStop() {
        if (mainView == null) {
            return;
        }
        AppStateTracker.dispatch(AppLifecycleListener::onMainViewStop);
    }

    public void notifyAjxDestroy() {
        mainView = null;
        AppStateTracker.dispatch(AppLifecycleListener::onMainViewDestroy);
    }

    public void dispatchEvent(AppLifecycleListener from, String action, Bundle data) {
        AppStateTracker.dispatch(l -> l.onComponentAction(from, action, data));
    }

    public void dispatchAction(AppLifecycleListener from, String action, Bundle data) {
        dispatchEvent(from, action, data);
    }

    /**
     * A listener may take the back key; otherwise the app goes to background.
     */
    public void onBackPressed() {
        for (AppLifecycleListener l : ServiceLocator.<AppLifecycleListener, AppLifecycleListener>getAllServices(AppLifecycleListener.class)) {
            if (l.onMainViewBackPressed()) {
                return;
            }
        }
        if (mainView != null) {
            mainView.getActivity().moveTaskToBack(true);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppStateTracker.dispatch(l -> l.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppStateTracker.dispatch(l -> l.onMainViewResult(requestCode, resultCode, data));
    }

    public void onNewIntent(Intent intent) {
        AppStateTracker.dispatch(l -> l.onMainViewNewIntent(intent));
    }
}
