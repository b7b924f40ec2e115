package unnamed;

import androidx.annotation.NonNull;

/**
 * A Resource that holds its value.
 */
public abstract class SimpleResource<T> implements Resource<T> {
    protected final T drawable;

    public SimpleResource(@NonNull T drawable) {
        this.drawable = Preconditions.checkNotNull(drawable, "Resource must not be null");
    }

    @NonNull
    @Override
    public T get() {
        return drawable;
    }
}
