package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.amap.api.services.network.SdkLogger;
import com.valdevia.android.cloud.api.ICloudConfigService;
import com.valdevia.android.permission.api.IPermissionService;
import com.valdevia.android.toast.api.IToastService;
import com.valdevia.app.MapApplication;
import com.valdevia.global.AMapAppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The app's start, as Android runs it from the Application that the manifest names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.RecordingApp.class)
public class AppStartTest {
    static final List<String> calls = new ArrayList<>();

    /** The real MapApplication, with one more lifecycle listener registered before it starts. */
    public static class RecordingApp extends MapApplication {
        @Override
        public void onCreate() {
            calls.clear();
            ServiceRegistry.register(AppLifecycleListener.class, "Recorder", Recorder.class, 0, true);
            super.onCreate();
        }
    }

    /** A later start: the agreement of an earlier run is stored. */
    public static class AgreedBeforeApp extends RecordingApp {
        @Override
        public void onCreate() {
            getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("privacy_agreed", true).commit();
            super.onCreate();
        }
    }

    public static class Recorder extends BaseService {
        public Recorder(AppContext appContext) {
            super(appContext);
            calls.add("created with " + (appContext.getApplication() instanceof RecordingApp));
        }

        @Override
        public void onAppCreate() {
            calls.add("onAppCreate");
        }

        @Override
        public void onAgreePrivacy() {
            calls.add("onAgreePrivacy");
        }
    }

    @Test
    public void startRegistersTheServicesAndDeliversOnAppCreate() {
        assertSame(RuntimeEnvironment.getApplication(), AMapAppGlobal.getApplication());
        assertNotNull(ServiceLocator.getService(IPermissionService.class));
        assertNotNull(ServiceLocator.getService(IToastService.class));
        assertNotNull(ServiceLocator.getService(ICloudConfigService.class));
        assertSame(RuntimeEnvironment.getApplication(),
                ServiceLocator.getService(AppContextService.class).getAppContext().getApplication());
        assertEquals(List.of("created with true", "onAppCreate"), calls);
        // AppInitService's onAppCreate ran the startup task of this process
        assertEquals("0", PatchPreferences.getStorage().getString("SP_TINKER_COLD_BOOT_VERSION", null));
    }

    @Test
    public void agreeingToPrivacyIsStoredAndDelivered() {
        IPermissionService permission = ServiceLocator.getService(IPermissionService.class);
        assertFalse(permission.isPrivacyAgreed());
        SdkLogger.initialized = false;
        permission.setPrivacyAgreed(true);
        assertEquals("onAgreePrivacy", calls.get(calls.size() - 1));
        // AppInitService's privacy-time work started the app's log
        assertTrue(SdkLogger.initialized);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("privacy", Context.MODE_PRIVATE)
                .getBoolean("privacy_agreed", false));
    }

    @Test
    @Config(application = AgreedBeforeApp.class)
    public void aStartAfterTheAgreementDeliversItAgain() {
        assertEquals(List.of("created with true", "onAppCreate", "onAgreePrivacy"), calls);
    }

    interface Greeting {
    }

    static class Hello implements Greeting {
    }

    static class Hi implements Greeting {
    }

    @Test
    public void serviceLookupNeedsOneImplementationOrTheDefault() {
        ServiceRegistry.register(Greeting.class, "hello", Hello.class, 1, true);
        assertTrue(ServiceLocator.getService(Greeting.class) instanceof Hello);
        ServiceRegistry.register(Greeting.class, "hi", Hi.class, 2, false);
        assertNull(ServiceLocator.getService(Greeting.class));
        assertTrue(ServiceLocator.getAllServices(Greeting.class).get(0) instanceof Hi);
        ServiceRegistry.register(Greeting.class, "_service_default_impl", Hello.class, 0, true);
        assertTrue(ServiceLocator.getService(Greeting.class) instanceof Hello);
    }
}
