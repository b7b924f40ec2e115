/*
 * Hosts two alternative gesture dials from one inflated layout: a ring-shaped arc view and a
 * line-shaped motion view. applyCardInfo picks one of them from the card's dialType, hides the
 * other, and resets the state to default. setArcScales forwards progress to whichever dial is
 * visible and marks the bar as being operated, while setDimmed fades both dials. The shared state
 * field drives updateAlpha, which gives full opacity for default and show and half opacity for
 * dimmed. getViewRectF reports the screen rectangle of the visible dial.
 */
package com.amap.bundle.immersiverender.ui;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.services.network.FeedCardInfo;
import com.amap.bundle.immersiverender.ui.progressview.IRMotionLineView;
import com.cynetia.solution.R;

/**
 * 手绘沉浸式卡片手势操作条
 */
public class IRFeedCardGestureBar extends RelativeLayout {


    /**
     * 状态 默认，展示手势条
     */
    private static final int STATE_DEFAULT = 0;
    /**
     * 状态 展示，正在操作手势条
     */
    private static final int STATE_SHOW = 1;


    /**
     * 状态 灰色
     */
    private static final int STATE_DIMMED = 2;


    /**
     * 当前状态
     */
    public int state = STATE_DEFAULT;


    /**
     * Ring dial, shown by applyCardInfo for any dialType other than 0 or 4.
     */
    public IRRotateArcView arcView ;
    /**
     * Line dial, shown by applyCardInfo for dialType 0 or 4.
     */
    public IRMotionLineView motionLineView ;
    /**
     * Every constructor calls initViews, so each one constructs arcView and
     * motionLineView.
     */
    public IRFeedCardGestureBar(Context context) {
        super(context);
        initViews();
    }

    public IRFeedCardGestureBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public IRFeedCardGestureBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Builds screen coordinates from the view's on-screen top-left corner plus its current size;
     * e.g. a 200x40 view at (100, 900) gives (100, 900, 300, 940). Before layout the size is zero,
     * so the rect collapses to a point.
     */
    public static RectF getScreenRect(View view) {

        int[] location = new int[2];

        view.getLocationOnScreen(location);

        float left = location[0];
        float top = location[1];
        float right = left + view.getWidth();
        float bottom = top + view.getHeight();
        return new RectF(left, top, right, bottom);
    }

    /**
     * 获得操作条屏幕位置
     */
    public RectF getViewRectF() {

        RectF rectF = null;
        // When the motion line is GONE or INVISIBLE the arc's rect is returned, even if the arc is
        // hidden too.
        if (motionLineView.getVisibility() == VISIBLE) {
            rectF = getScreenRect(motionLineView);
        } else {
            rectF = getScreenRect(arcView);
        }
        return rectF;
    }

    /**
     * 更新卡片信息
     *
     */
    public void applyCardInfo(FeedCardInfo cardInfo) {

        // 根据卡片类型展示、刷新不同表盘手势操作条
        if (cardInfo.dialType == 4 || cardInfo.dialType == 0) {
            // 折线
            motionLineView.setDegreesInfo(cardInfo.degreeMarks);

            // After either branch exactly one dial is visible, which getViewRectF and setArcScales
            // depend on.
            motionLineView.setVisibility(VISIBLE);
            arcView.setVisibility(GONE);

        } else {
            // 圆环
            arcView.setDegressInfo(cardInfo.degreeMarks);

            arcView.setVisibility(VISIBLE);
            motionLineView.setVisibility(GONE);
        }

        // Each new card starts at full opacity, clearing a dimmed state left over from scrolling.
        state = STATE_DEFAULT;
        updateAlpha();
    }

    /**
     * Inflating with this view as root attaches the layout's children to the bar, so the lookups
     * below search them; a missing id leaves its field null.
     */
    public final void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.ir_feed_card_gesture_bar_layout, this);

        arcView = (IRRotateArcView) this.findViewById(R.id.id_arcview);
        motionLineView = (IRMotionLineView) this.findViewById(R.id.id_motion_line_view);
    }

    /**
     * 设置背景灰色展示
     */
    public void setDimmed() {
        // The guard skips the alpha update when the bar is already dimmed.
        if (state != STATE_DIMMED) {
            state = STATE_DIMMED;
            updateAlpha();
        }
    }

    public final void updateAlpha() {
        // STATE_SHOW shares full opacity with the default; only STATE_DIMMED halves it.
        if (state == STATE_DEFAULT || state == STATE_SHOW) {
            arcView.setAlpha(1f);
            motionLineView.setAlpha(1f);
        } else {
            arcView.setAlpha(0.5f);
            motionLineView.setAlpha(0.5f);
        }
    }

    /**
     * 外部设置手势操作表盘
     */
    public void setArcScales(float process) {
        // The two checks run independently, and the same value is used as the arc's angle and the
        // line's progress; reaching a visible dial undims the bar by switching to STATE_SHOW.
        if (arcView != null && arcView.getVisibility() == View.VISIBLE) {
            arcView.setTargetAngle(process);
            state = STATE_SHOW;
            updateAlpha();
        }

        if (motionLineView != null && motionLineView.getVisibility() == View.VISIBLE) {
            motionLineView.setTargetProgress(process);
            state = STATE_SHOW;
            updateAlpha();
        }
    }

    /**
     * 刷新指南标
     */
    public void setDirection(float direction) {
        // Only the arc dial receives the direction; invalidate redraws it so the new heading
        // appears at once.
        if (arcView != null) {
            arcView.setDirection(direction);
            arcView.invalidate();
        }
    }
}
