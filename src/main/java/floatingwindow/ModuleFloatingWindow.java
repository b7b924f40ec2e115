package floatingwindow;

import android.provider.Settings;

import com.autonavi.minimap.ajx3.Ajx;
import com.valdevia.global.AMapAppGlobal;

/**
 * The floating window module of the JS side: after the overlay permission screen, JS learns
 * whether the app may now draw over other apps.
 */
public final class ModuleFloatingWindow {
    public static final String NAME = "floatingWindow";

    private ModuleFloatingWindow() {
    }

    public static void onActivityResult(int requestCode) {
        boolean granted = Settings.canDrawOverlays(AMapAppGlobal.getApplication());
        Ajx.getInstance().postModuleMessageToAjx(NAME, granted ? "1" : "0");
    }
}
