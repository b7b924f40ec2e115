package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Resource wrapping an {@link android.graphics.drawable.Drawable}.
 * <p>
 * 封装了一个{@link android.graphics.drawable.Drawable}的资源。
 * </p>
 */
public final class DrawableResource extends SimpleResource<Drawable> {

    public DrawableResource(Drawable drawable) {
        super(drawable);
    }

    /**
     * Returns {@code null} if the given Drawable is null, otherwise returns a non-null
     * {@link DrawableResource}
     * <p>
     * 如果给定的Drawable为空则返回null，否则返回一个非空的{@link DrawableResource}。
     * </p>
     */
    @Nullable
    public static Resource<Drawable> wrap(@Nullable Drawable drawable) {
        return drawable != null ? new DrawableResource(drawable) : null;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }

    @Override
    public int getSize() {
        // Estimates 4 bytes per pixel, e.g. 100x50 gives 20000. Intrinsic sizes of -1 (none) or 0
        // can give 0 or negative results, so the value is clamped to at least 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Class<Drawable> getResourceClass() {
        // Returns the runtime subclass, not Drawable.class.
        return (Class<Drawable>) drawable.getClass();
    }
}
