package unnamed;

/**
 * One asynchronous step: the source runs on the subscribeOn scheduler and its result, or what it
 * threw, reaches the subscriber on the observeOn scheduler. Each scheduler defaults to the calling
 * thread.
 */
public class AsyncFlow<T> {

    public interface Scheduler {
        void schedule(Runnable task);
    }

    public interface Source<T> {
        void run(AsyncEmitter<T> emitter) throws Throwable;
    }

    public interface Consumer<T> {
        void accept(T value) throws Throwable;
    }

    private static final Scheduler CALLER = Runnable::run;

    private final Source<T> source;
    private Scheduler subscribeScheduler = CALLER;
    private Scheduler observeScheduler = CALLER;

    private AsyncFlow(Source<T> source) {
        this.source = source;
    }

    public static <T> AsyncFlow<T> create(Source<T> source) {
        return new AsyncFlow<>(source);
    }

    public AsyncFlow<T> subscribeOn(Scheduler scheduler) {
        subscribeScheduler = scheduler;
        return this;
    }

    public AsyncFlow<T> observeOn(Scheduler scheduler) {
        observeScheduler = scheduler;
        return this;
    }

    /**
     * Only the first emitted value is delivered. An error thrown by onNext goes to onError.
     */
    public void subscribe(Consumer<T> onNext, Consumer<Throwable> onError) {
        subscribeScheduler.schedule(() -> {
            final boolean[] done = new boolean[1];
            try {
                source.run(value -> {
                    if (!done[0]) {
                        done[0] = true;
                        observeScheduler.schedule(() -> deliver(onNext, value, onError));
                    }
                });
            } catch (Throwable th) {
                if (!done[0]) {
                    done[0] = true;
                    observeScheduler.schedule(() -> deliver(onError, th, null));
                }
            }
        });
    }

    private static <V> void deliver(Consumer<V> consumer, V value, Consumer<Throwable> onError) {
        try {
            consumer.accept(value);
        } catch (Throwable th) {
            if (onError != null) {
                deliver(onError, th, null);
            } else {
                FeatureSwitch.handleException(th);
            }
        }
    }
}
