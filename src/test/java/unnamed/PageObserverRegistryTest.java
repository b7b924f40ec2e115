package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start starts the trace, which puts its page and web tracers in the app's page observer registry. */
@RunWith(RobolectricTestRunner.class)
public class PageObserverRegistryTest {
    @Test
    public void theStartRegistersTheTracersOfTheTrace() {
        boolean lifecycle = false;
        boolean web = false;
        for (PageLifecycleObserver observer : LifecycleRegistryImpl.observers.keySet()) {
            lifecycle |= observer instanceof LifecycleTracer;
            web |= observer instanceof WebTracer;
        }
        assertTrue(lifecycle && web);
    }
}
