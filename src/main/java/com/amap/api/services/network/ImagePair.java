/*
 * Immutable holder for up to two image sources and two image targets. Each may be null, and all
 * four are assigned once in the constructor.
 */
package com.amap.api.services.network;

import androidx.annotation.Nullable;

public final class ImagePair {
    @Nullable
    public final ImageSource primarySource;
    @Nullable
    public final ImageSource secondarySource;
    @Nullable
    public final ImageTarget primaryTarget;
    @Nullable
    public final ImageTarget secondaryTarget;

    public ImagePair(@Nullable ImageSource primarySource, @Nullable ImageSource secondarySource, @Nullable ImageTarget primaryTarget, @Nullable ImageTarget secondaryTarget) {
        this.primarySource = primarySource;
        this.secondarySource = secondarySource;
        this.primaryTarget = primaryTarget;
        this.secondaryTarget = secondaryTarget;
    }
}
