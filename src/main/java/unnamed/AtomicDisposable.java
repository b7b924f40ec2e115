/*
 * Wraps an inner Disposable in an atomic reference so the held disposable can be swapped or
 * disposed atomically. All three operations delegate to DisposableHelper acting on this reference.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicDisposable extends AtomicReference<Disposable>
        implements Disposable {

    private static final long serialVersionUID = -754898800686245608L;

    public AtomicDisposable() {

    }

    public AtomicDisposable(Disposable disposable) {
        lazySet(disposable);
    }

    public boolean replace(Disposable disposable) {
        return DisposableHelper.replace(this, disposable);
    }

    public boolean isDisposed() {
        // Checks the currently held value, not this wrapper object.
        return DisposableHelper.isDisposed(get());
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }
}
