package unnamed;

import android.app.Application;

import com.valdevia.android.permission.api.IPermissionService;

/**
 * Tells every app lifecycle listener that the app is created; on a start after the privacy
 * agreement was stored, that privacy is agreed as well, so the privacy-time work runs again.
 */
public class MapAppSecondaryTask extends LaunchTask {
    @Override
    public void run(Application application) {
        AppStateTracker.dispatch(AppLifecycleListener::onAppCreate);
        IPermissionService permission = ServiceLocator.getService(IPermissionService.class);
        if (permission.isPrivacyAgreed()) {
            AppStateTracker.dispatch(AppLifecycleListener::onAgreePrivacy);
        }
    }
}
