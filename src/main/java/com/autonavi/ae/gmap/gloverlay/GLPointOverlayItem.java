/*
 * One point overlay item at geographic coordinates that decides whether a screen tap hits it.
 * onSingleTap projects the point to the screen through the map controller, builds mIconRect from
 * the texture's size and anchor with setPointTextureBound, and, if the tap is inside, hands it to
 * glClickCallback, where each GLClickObj in the click stack lays out its own sub-rectangle from
 * mIconRect and tests the tap.
 */
package com.autonavi.ae.gmap.gloverlay;

import android.graphics.PointF;
import android.graphics.Rect;

import com.autonavi.ae.gmap.AMapController;
import com.autonavi.jni.ae.gmap.gloverlay.GLOverlay;

import java.util.List;

public class GLPointOverlayItem {
    public GLOverlay.OverlayAnimationListener mAnimationListener;   // 动画设置监听
    public GLOverlayTexture mTextureItem = null; // 纹理item
    public int     mGeoX;              // 定位点X坐标
    public int     mGeoY;              // 定位点Y坐标

    public long    mItemInst;                  // 原始实例地址
    /**
     * Rewritten from the current projection on every onSingleTap call, so it reflects only the
     * latest tap.
     */
    public Rect              mIconRect = new Rect(); // ICON矩形区域

    public GLPointOverlayItem(int x, int y) {
        mGeoX = x;
        mGeoY = y;
    }

    /**
     * 设置text overlay 背景 anchor 属性时,需要按照背景的矩形大小和anchor进行换算
     *
     * @param pointRect
     *            依据背景纹理大小与anchor 设置的矩形
     * @param keyX
     *            屏幕坐标反算的x
     * @param keyY
     *            屏幕坐标反算的y
     * @param texture
     *            背景纹理
     * @param anchor
     *            anchor
     */
    public static void setPointTextureBound(Rect pointRect, int keyX, int keyY,
            GLOverlayTexture texture, int anchor) {
        // A null rectangle or texture leaves everything untouched.
        if (pointRect == null || texture == null) {
            return;
        }
        // The anchor picks which point of the texture sits at (keyX, keyY): 0 top-left, 1
        // top-right, 2 bottom-left, 3 bottom-right, 4 center, 5 bottom-center, 6 top-center, 7
        // middle-left, 8 middle-right, 9 bottom edge at a horizontal fraction; any other value
        // leaves the rectangle as it was.
        switch (anchor) {
            case 0:
                pointRect.left = keyX;
                pointRect.right = keyX + texture.mResWidth;
                pointRect.top = keyY;
                pointRect.bottom = keyY + texture.mResHeight;
                break;
            case 1:
                pointRect.left = keyX - texture.mResWidth;
                pointRect.right = keyX;
                pointRect.top = keyY;
                pointRect.bottom = keyY + texture.mResHeight;
                break;
            case 2:
                pointRect.left = keyX;
                pointRect.right = keyX + texture.mResWidth;
                pointRect.top = keyY - texture.mResHeight;
                pointRect.bottom = keyY;
                break;
            case 3:
                pointRect.left = keyX - texture.mResWidth;
                pointRect.right = keyX;
                pointRect.top = keyY - texture.mResHeight;
                pointRect.bottom = keyY;
                break;
            case 4:
                // Halving uses integer division, so an odd size loses a pixel: width 25 at keyX
                // 100 gives left 88 and right 112, 24 wide.
                pointRect.left = keyX - texture.mResWidth / 2;
                pointRect.right = keyX + texture.mResWidth / 2;
                pointRect.top = keyY - texture.mResHeight / 2;
                pointRect.bottom = keyY + texture.mResHeight / 2;

                break;
            case 5:
                pointRect.left = keyX - texture.mResWidth / 2;
                pointRect.right = keyX + texture.mResWidth / 2;
                pointRect.top = keyY - texture.mResHeight;
                pointRect.bottom = keyY;
                break;
            case 6:
                pointRect.left = keyX - texture.mResWidth / 2;
                pointRect.right = keyX + texture.mResWidth / 2;
                pointRect.top = keyY;
                pointRect.bottom = keyY + texture.mResHeight;
                break;
            case 7:
                pointRect.left = keyX;
                pointRect.right = keyX + texture.mResWidth;
                pointRect.top = keyY - texture.mResHeight / 2;
                pointRect.bottom = keyY + texture.mResHeight / 2;
                break;
            case 8:
                pointRect.left = keyX - texture.mResWidth;
                pointRect.right = keyX;
                pointRect.top = keyY - texture.mResHeight / 2;
                pointRect.bottom = keyY + texture.mResHeight / 2;
                break;
            case 9:
                // mAnchorXRatio splits the width to the left and right of keyX, and the casts
                // truncate: width 40, ratio 0.25 and keyX 100 give left 90 and right 130.
                pointRect.left = (int) (keyX - texture.mResWidth * texture.mAnchorXRatio);
                pointRect.right = (int) (keyX + texture.mResWidth
                        * (1 - texture.mAnchorXRatio));
                pointRect.top = keyY - texture.mResHeight;
                pointRect.bottom = keyY;
                break;
            default:
                break;
        }
    }

    /**
     * 点击回调
     *
     * @param stackClick
     *            点击overlay对象栈
     */
    private boolean glClickCallback(int x, int y, List<GLClickObj> stackClick) {
        // A null stack means there are no click objects, so the tap is not handled.
        if (null == stackClick) {
            return false;
        }
        GLClickObj oldObj;
        // Objects are tried in list order, each placed right after the entry before it; the first
        // one that handles the tap ends the loop, so later entries are not laid out for this tap.
        for (int i = 0; i < stackClick.size(); i++) {
            oldObj = stackClick.get(i);
            if (null != oldObj) {
                // A null previous entry is passed as null, which makes this object start again at
                // the icon's left edge.
                if(oldObj.onGLClick(x, y, mIconRect, i == 0 ? null : stackClick.get((i - 1)))){
                    return true;
                }
            }
		}

        return false;
    }

    /**
     * 获取X坐标
     */
    public int getGeox() {
        return mGeoX;
    }

    /**
     * 获取Y坐标
     */
    public int getGeoy() {
        return mGeoY;
    }

    /**
     * 获取显示点位图矩形
     */
    public Rect getIconRect() {
        return mIconRect;
    }

    /**
     * 获取原始实例地址
     */
    public long getItemInst() {
        return mItemInst;
    }

    /**
     * 单击函数
     *
     * @param mapLevel
     *            当前地图级别
     * @param controller
     *            地图控制器
     * @param stackClick
     *            点击overlay对象栈
     * @param tapX
     *            点击点X坐标
     * @param tapY
     *            点击点Y坐标
     *
     * @return 是否处理了点击
     */
    public boolean onSingleTap(int mapLevel,AMapController controller, List<GLClickObj> stackClick, int tapX, int tapY) {
        // Without a texture there is no size to build a hit area from.
        if (mTextureItem == null) {
            return false;
        }
        // Projects the stored geo position to screen pixels for the given map level.
        PointF point = controller.getP20ToScreenPoint(mapLevel,mGeoX, mGeoY);
        setPointTextureBound(mIconRect, (int) point.x,
                (int) point.y, mTextureItem, mTextureItem.mAnchor);
        // A tap inside the icon that misses every click object still returns false.
        if (mIconRect != null && mIconRect.contains(tapX, tapY)) {
            return glClickCallback(tapX, tapY, stackClick);
        }
        return false;
    }

    public void setTexture(GLOverlayTexture texture) {
        this.mTextureItem = texture;
    }
}
