package unnamed;

import android.content.Context;

import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.valdevia.android.localstorage.api.interfaces.ILocalStorage;
import com.valdevia.android.localstorage.api.interfaces.ILocalStorageService;
import com.valdevia.global.AMapAppGlobal;

/**
 * The hot-patch state: the version of the installed patch ("0" for none), and while a downloaded
 * patch installs, its version and the installing flag.
 */
public final class PatchPreferences {
    private PatchPreferences() {
    }

    public static ILocalStorage getPreferences() {
        return ServiceLocator.getService(ILocalStorageService.class).get("tinker_patch");
    }

    public static ILocalStorage getStorage() {
        return getPreferences();
    }

    public static String getVersion() {
        return getPreferences().getString("SP_TINKER_CURRENT_VERSION", "0");
    }

    public static String getCurrentVersion() {
        return getVersion();
    }

    /**
     * Once the runtime holds the patch being installed, its version becomes the current one.
     */
    public static void checkPatchState() {
        ILocalStorage sp = getPreferences();
        if (sp.getBoolean("SP_TINKER_UPDATE_INSTALLING", false)
                && TinkerInstaller.getInstalledPatch(AMapAppGlobal.getApplication()).exists()) {
            sp.putString("SP_TINKER_CURRENT_VERSION", sp.getString("SP_TINKER_TEMP_VERSION", "0"));
            sp.putBoolean("SP_TINKER_UPDATE_INSTALLING", false);
        }
    }

    public static void installPatch(Context context, String patchPath) {
        TinkerInstaller.onReceiveUpgradePatch(context.getApplicationContext(), patchPath);
        checkPatchState();
    }
}
