/*
 * A clickable sub-area of an overlay icon with a fixed width and height that calls its listener
 * when a tap lands inside it.
 */
package com.autonavi.ae.gmap.gloverlay;

import android.graphics.Rect;

public class GLClickObj {
    public GLClickListener mListener; // 点击item回调
    public int             mFuncId;
    public Rect            mRect = new Rect();
    public boolean         isClickable; // 是否可点击
    public int             mWidth;
    public int             mHeight;

    public interface GLClickListener {
        void onGLClick();
    }

    public GLClickObj(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Lays the rectangle out in a row along the top of textureRect: the first object starts at its
     * left edge and each later one at the previous object's right edge, so left 100 and widths 40
     * give 100–140, then 140–180.
     */
    public boolean onGLClick(int x, int y, Rect textureRect, GLClickObj oldObj) {
        if (oldObj == null) {
            mRect.left = textureRect.left;
            mRect.top = textureRect.top;
            mRect.right = textureRect.left + mWidth;
            mRect.bottom = textureRect.top + mHeight;
        } else {
            mRect.left = oldObj.mRect.right;
            mRect.top = textureRect.top;
            mRect.right = mRect.left + mWidth;
            mRect.bottom = textureRect.top + mHeight;
        }

        // A hit with no listener still returns false, so the caller moves on to the next object.
        if (mListener != null && mRect.contains(x, y)) {
            mListener.onGLClick();
            return true;
        }

        return false;
    }

    public void setGLClickListener(GLClickListener listener) {
        mListener = listener;
    }

}
