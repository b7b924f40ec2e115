package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdevia.android.permission.api.IPermissionService;
import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * Keeps the privacy agreement in SharedPreferences, so it holds across starts.
 */
@RouterService(interfaces = IPermissionService.class, singleton = true)
public class PermissionServiceImpl implements IPermissionService {
    private final SharedPreferences preferences;

    public PermissionServiceImpl(AppContext appContext) {
        preferences = appContext.getContext().getSharedPreferences("privacy", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isPrivacyAgreed() {
        return preferences.getBoolean("privacy_agreed", false);
    }

    @Override
    public void setPrivacyAgreed(boolean agreed) {
        preferences.edit().putBoolean("privacy_agreed", agreed).apply();
        if (agreed) {
            AppStateTracker.dispatch(AppLifecycleListener::onAgreePrivacy);
        }
    }
}
