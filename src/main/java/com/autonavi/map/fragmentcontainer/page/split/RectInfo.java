package com.autonavi.map.fragmentcontainer.page.split;

import android.graphics.Rect;

import com.autonavi.map.fragmentcontainer.page.ScreenAdapter;

/** A page's content area on screen: its rect, the safe area, full or split style. */
public class RectInfo {
    public final Rect rect;
    public final EdgeInsert safeArea;
    public final ScreenAdapter.Style style;
    public final boolean hasStatusBar;

    public RectInfo(Rect rect, EdgeInsert safeArea, ScreenAdapter.Style style, boolean hasStatusBar) {
        this.rect = rect;
        this.safeArea = safeArea;
        this.style = style;
        this.hasStatusBar = hasStatusBar;
    }

    @Override
    public String toString() {
        return "RectInfo{" + rect + ", " + safeArea + ", " + style + ", statusBar=" + hasStatusBar + "}";
    }
}
