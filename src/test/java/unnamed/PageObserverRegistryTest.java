package unnamed;

import static org.junit.Assert.assertTrue;

import com.valdevia.android.apm.api.ITraceService;
import com.valdevia.global.AMapAppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trace's start puts its page and web tracers in the app's page observer registry. */
@RunWith(RobolectricTestRunner.class)
public class PageObserverRegistryTest {
    @Test
    public void traceStartRegistersItsTracers() {
        AppContext appContext = AppEnvironment.INSTANCE.getAppContext();
        ITraceService trace = ServiceLocator.getService(ITraceService.class);
        ((TraceServiceImpl) trace).init(AMapAppGlobal.getApplication(), new ApmTraceConfigProvider(appContext).createTraceConfig());

        boolean lifecycle = false;
        boolean web = false;
        for (LifecycleObserver2 observer : LifecycleRegistryImpl.observers.keySet()) {
            lifecycle |= observer instanceof LifecycleTracer;
            web |= observer instanceof WebTracer;
        }
        assertTrue(lifecycle && web);
    }
}
