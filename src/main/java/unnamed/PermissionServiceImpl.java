package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.valdevia.android.permission.api.IPermissionService;
import com.valdevia.android.permission.api.PermissionResult;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the privacy agreement in SharedPreferences, so it holds across starts.
 */
@RouterService(interfaces = IPermissionService.class, singleton = true)
public class PermissionServiceImpl implements IPermissionService {
    private final SharedPreferences preferences;
    private final Context context;

    public PermissionServiceImpl(AppContext appContext) {
        context = appContext.getContext();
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

    @Override
    public boolean hasSelfPermission(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestPermission(String permission, PermissionCallback callback) {
        List<String> denied = hasSelfPermission(permission)
                ? Collections.emptyList() : Collections.singletonList(permission);
        callback.onResult(new PermissionResult(denied));
    }

    @Override
    public String buildWarning(List<String> deniedPermissions) {
        return "请在设置中打开权限：" + String.join("、", deniedPermissions);
    }
}
