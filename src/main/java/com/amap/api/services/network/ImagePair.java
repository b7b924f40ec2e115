package com.amap.api.services.network;

import androidx.annotation.Nullable;

/**
 * Two source/target pairs, any of the four may be null, so each must be checked before use.
 */
public final class ImagePair {
    @Nullable
    public final ImageSource primarySource;
    @Nullable
    public final ImageSource secondarySource;
    @Nullable
    public final ImageTarget primaryTarget;
    @Nullable
    public final ImageTarget secondaryTarget;

    public ImagePair(@Nullable ImageSource imageSource, @Nullable ImageSource imageSource2, @Nullable ImageTarget imageTarget, @Nullable ImageTarget imageTarget2) {
        this.primarySource = imageSource;
        this.secondarySource = imageSource2;
        this.primaryTarget = imageTarget;
        this.secondaryTarget = imageTarget2;
    }
}
