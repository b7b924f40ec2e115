package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The app's job pool: waiting jobs leave the queue by priority, lower numbers first. */
@RunWith(RobolectricTestRunner.class)
public class ThreadPoolManagerTest {
    @Test
    public void waitingJobsRunByPriority() throws Exception {
        ThreadPoolManager pool = ThreadPoolManager.getInstance();
        int threads = pool.executor.getCorePoolSize();
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch busy = new CountDownLatch(threads);
        for (int i = 0; i < threads; i++) {
            pool.submit(1, () -> {
                busy.countDown();
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                }
            }, "block");
        }
        busy.await(5, TimeUnit.SECONDS);

        pool.submit(3, () -> { }, "startup");
        pool.execute(() -> { });
        pool.submit(1, () -> { }, "urgent");
        List<Runnable> waiting = new ArrayList<>();
        pool.executor.getQueue().drainTo(waiting);
        release.countDown();

        assertEquals(3, waiting.size());
        assertEquals("urgent[3]", waiting.get(0).toString());
        assertEquals(2, ((ThreadPoolManager.PriorityTask) waiting.get(1)).priority);
        assertEquals("startup[11]", waiting.get(2).toString());
    }
}
