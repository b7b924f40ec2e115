package unnamed;

import android.app.Application;

import com.autonavi.minimap.ajx3.Ajx;
import com.cynetia.solution.ajxmodule.ModuleWebsocket;
import com.cynetia.solution.ajxmodule.view.AjxMapView;
import com.valdevia.ajx3.modules.ModuleAmapApp;
import com.valdevia.ajx3.modules.ModuleSchemeTest;

import floatingwindow.ModuleFloatingWindow;

/**
 * Sets up the app's AJX native modules; init() without the app drops them, when the host goes.
 */
public final class ModuleInit {
    private ModuleInit() {
    }

    public static void init(Application application) {
        ModuleRegistry registry = ModuleRegistry.getInstance();
        registry.register(ModuleAmapApp.NAME);
        registry.register(ModuleSchemeTest.NAME);
        registry.register(ModuleFloatingWindow.NAME);
        // The map SDK's view and module, which the engine makes when a page asks for them.
        Ajx.getInstance().registerView(AjxMapView.TAG_NAME, AjxMapView.class);
        Ajx.getInstance().registerModule(ModuleWebsocket.class);
    }

    public static void init() {
        ModuleRegistry.getInstance().clear();
    }
}
