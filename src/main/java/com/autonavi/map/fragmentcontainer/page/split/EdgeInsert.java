package com.autonavi.map.fragmentcontainer.page.split;

/** Insets of the screen's edges, in px. */
public class EdgeInsert {
    public int left;
    public int top;
    public int right;
    public int bottom;

    @Override
    public String toString() {
        return "EdgeInsert{" + left + ", " + top + ", " + right + ", " + bottom + "}";
    }
}
