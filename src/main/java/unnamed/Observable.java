package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A small cold stream: create makes one from a function of its emitter, concat chains sources
 * one after another (the next starts when the one before completes), subscribeOn runs the
 * subscription on an executor and subscribe(onNext, onError) subscribes. Disposing stops the
 * chain: later items and sources are dropped.
 */
public class Observable<T> implements ObservableSource<T> {
    public interface Emitter<T> {
        void onNext(T value);

        void onError(Throwable error);

        void onComplete();

        default boolean isDisposed() {
            return false;
        }
    }

    public interface OnSubscribe<T> {
        void subscribe(Emitter<T> emitter) throws Exception;
    }

    public interface Consumer<T> {
        void accept(T value);
    }

    private final ObservableSource<T> source;

    private Observable(ObservableSource<T> source) {
        this.source = source;
    }

    public static <T> Observable<T> create(OnSubscribe<T> onSubscribe) {
        return new Observable<>(observer -> {
            try {
                onSubscribe.subscribe(observer);
            } catch (Exception e) {
                observer.onError(e);
            }
        });
    }

    @SafeVarargs
    public static <T> Observable<T> concat(ObservableSource<T>... sources) {
        return new Observable<>(observer -> subscribeFrom(sources, 0, observer));
    }

    private static <T> void subscribeFrom(ObservableSource<T>[] sources, int index, Emitter<T> observer) {
        if (observer.isDisposed()) {
            return;
        }
        if (index >= sources.length) {
            observer.onComplete();
            return;
        }
        sources[index].subscribe(new Emitter<T>() {
            @Override
            public void onNext(T value) {
                observer.onNext(value);
            }

            @Override
            public void onError(Throwable error) {
                observer.onError(error);
            }

            @Override
            public void onComplete() {
                subscribeFrom(sources, index + 1, observer);
            }

            @Override
            public boolean isDisposed() {
                return observer.isDisposed();
            }
        });
    }

    public Observable<T> subscribeOn(Executor executor) {
        return new Observable<>(observer -> executor.execute(() -> source.subscribe(observer)));
    }

    @Override
    public void subscribe(Emitter<T> observer) {
        source.subscribe(observer);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        AtomicBoolean disposed = new AtomicBoolean();
        source.subscribe(new Emitter<T>() {
            @Override
            public void onNext(T value) {
                if (!disposed.get()) {
                    onNext.accept(value);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (!disposed.getAndSet(true)) {
                    onError.accept(error);
                }
            }

            @Override
            public void onComplete() {
                disposed.set(true);
            }

            @Override
            public boolean isDisposed() {
                return disposed.get();
            }
        });
        return new Disposable() {
            @Override
            public void dispose() {
                disposed.set(true);
            }

            @Override
            public boolean isDisposed() {
                return disposed.get();
            }
        };
    }
}
