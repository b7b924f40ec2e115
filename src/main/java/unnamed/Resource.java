package unnamed;

import androidx.annotation.NonNull;

/**
 * A loaded image resource: its value, class, size in bytes, and recycling once nobody holds it.
 */
public interface Resource<Z> {
    @NonNull
    Class<Z> getResourceClass();

    @NonNull
    Z get();

    int getSize();

    void recycle();
}
