/*
 * Shows one guide animation at a time inside this layout. showGuide rebuilds a 150 dp square
 * Lottie view, positions it by guide key against a target rectangle, and starts loading the
 * animation. hideGuide stops the animation and drops the view. lottieView is the only state:
 * resetLottieView recreates it, releaseLottieView nulls it, and calls that find it null return
 * without acting. Playback starts in the load callback, which plays the composition from progress
 * zero.
 */
package com.amap.bundle.immersiverender.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.airbnb.lottie.lite.LottieAnimationView;
import com.airbnb.lottie.lite.LottieListener;
import com.amap.api.services.network.fj;
import com.amap.api.services.network.DensityUtils;
import com.valdevia.global.AMapAppGlobal;
import com.autonavi.bundle.uitemplate.util.LottieUtil;
import com.autonavi.common.utils.DebugConstant;
import com.autonavi.map.fragmentcontainer.page.utils.SafeAreaManager;

import java.io.File;

import unnamed.LottieGuideRenderer;

/**
 * 沉浸式扫街引导动画区域
 */
public class IRGuideView extends RelativeLayout {

    /**
     * Null until the first showGuide and again after each hideGuide.
     */
    public LottieAnimationView lottieView;

    public IRGuideView(Context context) {
        super(context);
    }

    public IRGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IRGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置 lottie
     */
    private void setLottieView(LottieGuideRenderer.GuideAnimationInfo animationInfo) {
        if (animationInfo == null || lottieView == null) return;

        try {
            // Exceptions raised while starting the load are printed and swallowed, which leaves
            // the view without an animation.
            LottieUtil.setLottieAnimationFromSD(lottieView,
                    new File((String) null), new File((String) null), false, true, 0, false,
                    new LottieListener() {
                        @Override
                        public void onResult(Object result) {
                            fj composition = (fj) result;
                            // The view may already be released by hideGuide when the result
                            // arrives, so a null view ends the callback.
                            if (composition == null || lottieView == null) {
                                return;
                            }
                            lottieView.setVisibility(VISIBLE);
                            // Cancelling and resetting the progress to 0 makes each new
                            // composition play from its start.
                            lottieView.cancelAnimation();
                            lottieView.setComposition(composition);
                            lottieView.setProgress(0.0f);
                            lottieView.playAnimation();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据手势计算起始位置
     */
    public final void layoutForGesture(String type, RectF rectF) {

        if (lottieView == null) return;

        // 宽高
        int lottieWidth = DensityUtils.dpToPx(getContext(), 150);

        // Falls back to the application context to reach the window service when the view has no
        // context.
        Context context = getContext() == null ? AMapAppGlobal.getApplication() : getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenW = wm.getDefaultDisplay().getWidth();

        Context heightContext = getContext() == null ? AMapAppGlobal.getApplication() : getContext();
        WindowManager heightWm = (WindowManager) heightContext.getSystemService(Context.WINDOW_SERVICE);
        int screenH = heightWm.getDefaultDisplay().getHeight();

        // 上下左右边距 orientation
        int orientation = getResources().getConfiguration().orientation;

        // A guide key that matches no branch below leaves both margins at zero.
        int leftMargin = 0;
        int topMargin = 0;

        // PanGesture centres the view horizontally and places its top at the rect's bottom edge
        // (top plus height).
        if ("PanGesture".equals(type)) {
            leftMargin = (screenW - lottieWidth) / 2;
            topMargin = (int) (rectF.top + rectF.height());
        } else if ("WeatherRoll".equals(type)) {
            // In portrait the view centres on the full width; in landscape it centres in the space
            // right of rect.left, e.g. screen 2000, left 800, width 450 gives (2000-800-450)/2+800
            // = 1175; vertically it starts at the rect's middle.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                leftMargin = (screenW - lottieWidth) / 2;
            } else {
                int oriMargin = (int) rectF.left;
                leftMargin = (screenW - oriMargin - lottieWidth) / 2 + oriMargin;
            }
            topMargin = (int) rectF.top + (int) rectF.height() / 2;
        } else if ("PinchExit".equals(type) || "Gesture02".equals(type) || "Move".equals(type)) {
            // These keys, like Feed below, centre the square on the whole screen regardless of the
            // rect.
            leftMargin = (screenW - lottieWidth) / 2;
            topMargin = (screenH - lottieWidth) / 2;
        } else if ("Feed".equals(type)) {
            leftMargin = (screenW - lottieWidth) / 2;
            topMargin = (screenH - lottieWidth) / 2;
        } else if ("Click".equals(type)) {
            // Click uses a fixed 250 dp left offset and the safe area's top inset.
            leftMargin = DensityUtils.dpToPx(getContext(), 250);
            topMargin = SafeAreaManager.getInstance().getSafeArea().top;
        }

        RelativeLayout.LayoutParams rbs = (RelativeLayout.LayoutParams) lottieView.getLayoutParams();
        // Margins apply only when the view already has layout params, which resetLottieView
        // provides before this runs.
        if (rbs != null) {
            rbs.leftMargin = leftMargin;
            rbs.topMargin = topMargin;
            lottieView.setLayoutParams(rbs);
        }
    }

    /**
     * Clears all children and re-adds the view with fresh 150 dp square params, reusing an
     * existing instance when there is one.
     */
    public final void resetLottieView() {
        removeAllViews();

        if (lottieView == null) {
            lottieView = new LottieAnimationView(getContext());
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 150),
                DensityUtils.dpToPx(getContext(), 150));

        addView(lottieView, layoutParams);
    }

    public void showGuide(LottieGuideRenderer.GuideAnimationInfo guideAnimationInfo, RectF rectF) {
        if (DebugConstant.DEBUG) {
            String type = guideAnimationInfo.key;
        }
        // The reset must come before layoutForGesture so that the view is attached with
        // RelativeLayout params to adjust.
        resetLottieView();
        this.setVisibility(VISIBLE);

        // 手势定位
        layoutForGesture(guideAnimationInfo.key, rectF);

        // 设置动画
        setLottieView(guideAnimationInfo);
    }

    public void hideGuide(LottieGuideRenderer.GuideAnimationInfo guideAnimationInfo) {
        if (DebugConstant.DEBUG) {
            String type = guideAnimationInfo.key;
        }
        this.setVisibility(GONE);

        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
        // Dropping the reference makes the next showGuide build a new view.
        releaseLottieView();
    }

    /**
     * 释放 lottie 视图
     */
    public final void releaseLottieView() {
        removeAllViews();
        lottieView = null;
    }
}
