package com.amap.bundle.immersiverender.ui.components.recyclerview;

/** The snap helper's callback; it holds nothing yet. */
public class SnapHelperCallback {
}
