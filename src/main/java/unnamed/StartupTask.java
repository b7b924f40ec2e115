package unnamed;

import java.util.concurrent.Executor;

/**
 * A startup task runs on the executor that it names.
 */
public interface StartupTask {
    Executor getExecutor();
}
