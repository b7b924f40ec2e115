/*
 * Feed card variant that adds a gesture bar. The bar is found after inflation, dims when the
 * card's horizontal scroll view starts scrolling, and receives each refreshed card info. It also
 * forwards external progress and direction to the dials. getGestureRect gives guide positions for
 * PanGesture (the bar's visible dial) and WeatherRoll (the slide view), and an empty rect for any
 * other key.
 */
package com.amap.bundle.immersiverender.ui;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.amap.api.services.network.FeedCardInfo;
import com.amap.bundle.drivecommon.util.ScreenUtils;
import com.cynetia.solution.R;

import unnamed.HScrollStateListener;

/**
 * 手绘沉浸式feedcard，手势框绘制流程
 */
public class IRHandDrawFeedCard extends IRFeedCard {

    public IRFeedCardGestureBar gestureBar;

    public IRHandDrawFeedCard(Context context) {
        super(context);
    }

    public IRHandDrawFeedCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IRHandDrawFeedCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initGestureBar() {
        gestureBar = (IRFeedCardGestureBar) this.findViewById(R.id.ir_feed_gesture_bar);
        gestureBar.setVisibility(VISIBLE);

        // 表盘卡片展示，添加 HScrollView 监听，灰色展示
        slideParentView.setIHScrollViewIScrollStateListener(new HScrollStateListener() {
            @Override
            public void onScrollStart() {
                if (gestureBar != null) {
                    gestureBar.setDimmed();
                }
            }

            @Override
            public void onScrolling(FeedCardInfo.ScrollState cardInfo) {
            }

            @Override
            public void onScrollEnd(FeedCardInfo.ScrollState cardInfo) {
            }
        });
    }

    @Override
    public void refreshCardInfo() {
        super.refreshCardInfo();
        // The superclass refresh runs first, then the bar takes the card's dial type and degree
        // marks.
        if (cardInfo != null && gestureBar != null) {
            gestureBar.applyCardInfo(cardInfo);
        }
    }

    /**
     * 获得手势类型对应 view 的屏幕位置
     */
    @Override
    public RectF getGestureRect(String type) {
        // Keys other than the two handled below return this empty rect at the origin.
        RectF rectF = new RectF();
        if ("PanGesture".equals(type)) {
            if (gestureBar != null) {
                rectF = gestureBar.getViewRectF();
            }
        } else if ("WeatherRoll".equals(type)) {
            // 根据feedcard信息计算rectf执行
            rectF = IRFeedCard.getScreenRect(slideParentView);
        }
        return rectF;
    }

    public boolean isPointInCard(float x, float y) {
        if (slideParentView == null) return false;

        RectF rectF = IRFeedCard.getScreenRect(slideParentView);
        // 区域向下延伸至屏幕底部
        rectF.bottom = ScreenUtils.getScreenHeight(getContext());

        return rectF.contains(x,y);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation finishes, so the bar lookup must follow
        // super.onFinishInflate.
        initGestureBar();
    }

    /**
     * 外部设置控件进度
     */
    public void setArcScales(float process) {
        if (gestureBar != null) {
            gestureBar.setArcScales(process);
        }
    }

    /**
     * 刷新指南标
     */
    public void setDirection(float direction) {
        if (gestureBar != null) {
            gestureBar.setDirection(direction);
        }
    }
}
