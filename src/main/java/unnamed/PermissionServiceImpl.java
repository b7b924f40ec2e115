package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.valdevia.android.permission.api.IPermissionService;
import com.valdevia.android.permission.api.PermissionResult;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the privacy agreement in SharedPreferences, so it holds across starts.
 */
@RouterService(interfaces = IPermissionService.class, singleton = true)
public class PermissionServiceImpl implements IPermissionService {
    private final SharedPreferences preferences;
    private final Context context;
    // Grant listeners by permission, told of every answer for their permission.
    private final Map<String, List<PermissionGrateListener>> grateListeners = new HashMap<>();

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
    public synchronized void registerPermissionGrateListener(String permission, PermissionGrateListener listener) {
        grateListeners.computeIfAbsent(permission, k -> new ArrayList<>()).add(listener);
    }

    /** The main view's permission answers, passed on by EngineService. */
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            List<PermissionGrateListener> listeners;
            synchronized (this) {
                List<PermissionGrateListener> registered = grateListeners.get(permissions[i]);
                listeners = registered == null ? null : new ArrayList<>(registered);
            }
            if (listeners == null) {
                continue;
            }
            List<String> denied = new ArrayList<>();
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
            for (PermissionGrateListener listener : listeners) {
                listener.onResult(new PermissionResult(denied));
            }
        }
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
