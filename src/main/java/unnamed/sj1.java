package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A small cold stream: o0oo0oo0o0 creates one from a function of its emitter, o0oo00oo chains
 * sources one after another (the next starts when the one before completes), ooooo runs the
 * subscription on an executor and o0oo0o subscribes. Disposing stops the chain: later items and
 * sources are dropped.
 */
public class sj1<T> implements vj1<T> {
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

    private final vj1<T> source;

    private sj1(vj1<T> source) {
        this.source = source;
    }

    public static <T> sj1<T> o0oo0oo0o0(OnSubscribe<T> onSubscribe) {
        return new sj1<>(observer -> {
            try {
                onSubscribe.subscribe(observer);
            } catch (Exception e) {
                observer.onError(e);
            }
        });
    }

    @SafeVarargs
    public static <T> sj1<T> o0oo00oo(vj1<T>... sources) {
        return new sj1<>(observer -> subscribeFrom(sources, 0, observer));
    }

    private static <T> void subscribeFrom(vj1<T>[] sources, int index, Emitter<T> observer) {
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

    public sj1<T> ooooo(Executor executor) {
        return new sj1<>(observer -> executor.execute(() -> source.subscribe(observer)));
    }

    @Override
    public void subscribe(Emitter<T> observer) {
        source.subscribe(observer);
    }

    public ak1 o0oo0o(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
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
        return new ak1() {
            @Override
            public void o0oo00oo() {
                disposed.set(true);
            }

            @Override
            public boolean isDisposed() {
                return disposed.get();
            }
        };
    }
}
