/*
 * Supplies a Surface together with a CountDownLatch that callers can await.
 */
package unnamed;

import android.view.Surface;

import java.util.concurrent.CountDownLatch;

public interface SurfaceProvider {
    Surface getSurface();

    CountDownLatch getReadyLatch();
}
