package com.autonavi.ae.gmap.gloverlay;

/**
 * An overlay item's texture: its size in pixels, its anchor kind and the anchor's x ratio.
 */
public class GLOverlayTexture {
    public int mResWidth;
    public int mResHeight;
    public int mAnchor;
    public float mAnchorXRatio;
}
