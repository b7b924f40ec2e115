/*
 * Implements one tab item as a layout that owns three region holders for the top right, the centre
 * and the bottom. init creates them and must run before updateView, onSizeChanged or
 * getShowedTabStyleModel. updateView validates a whole TabStyleModel first and passes its parts to
 * the holders only if all three pass, so an invalid model changes nothing. Taps pass a custom
 * touch filter and then onClick, which counts taps within a 200 ms window to tell a single tap
 * from a double tap. The holders read the container and the selection state back through this
 * class.
 */
package com.autonavi.bundle.uitemplate.tab.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.services.network.TabCenterModel;
import com.amap.api.services.network.TabBottomModel;
import com.amap.api.services.network.TabRightTopModel;
import com.amap.api.services.network.TabStyleModel;
import com.amap.bundle.commonui.designtoken.view.viewgroup.DtRelativeLayout;

public class TabItemLayoutV2 extends DtRelativeLayout implements View.OnClickListener, ITabItemLayout, ITabItemParent {
    /**
     * Only stored: changing it redraws nothing, and holders read it the next time they bind.
     */
    private boolean isTabSelected;

    @Nullable
    private OnTabItemClickListener mItemClickListener;

    private ITabItemViewHolder<TabRightTopModel> mRightTopViewHolder;
    private ITabItemViewHolder<TabCenterModel> mCenterViewHolder;
    private ITabItemViewHolder<TabBottomModel> mBottomViewHolder;

    /**
     * Main-thread handler that delays click dispatch until the tap count is known.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Per instance, so each tab counts only its own taps.
     */
    private long clickCount = 0;
    /**
     * Scaled touch slop in pixels for this context; a move at or beyond it cancels the click.
     */
    private final float TOUCH_SLOP;
    private float downX, downY;
    /**
     * Set on down and cleared by a move that is too far or outside the view; checked on up.
     */
    private boolean canPerformClick;


    public TabItemLayoutV2(@NonNull Context context) {
        this(context, null);
    }

    public TabItemLayoutV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemLayoutV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TOUCH_SLOP = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public View getTabItemView() {
        return this;
    }

    @Override
    public ViewGroup getContainer() {
        return this;
    }

    @Nullable
    @Override
    public OnTabItemClickListener getOnItemClickListener() {
        return mItemClickListener;
    }

    @Nullable
    @Override
    public TabStyleModel getShowedTabStyleModel() {
        // A new object is built on each call from the holders' stored models.
        TabStyleModel mInTabStyleModel = new TabStyleModel();
        mInTabStyleModel.center = mCenterViewHolder.getModel();
        mInTabStyleModel.bottom = mBottomViewHolder.getModel();
        mInTabStyleModel.rightTop = mRightTopViewHolder.getModel();

        return mInTabStyleModel;
    }

    @Override
    public void init() {
        this.setOnClickListener(this);

        // Each holder looks up its child views in this layout from its constructor, so the
        // children must already be present when init runs.
        mRightTopViewHolder = new RightTopViewHolder(this);
        mCenterViewHolder = new CenterViewHolder(this);
        mBottomViewHolder = new BottomViewHolder(this);
    }

    @Override
    public boolean isDefaultTheme() {
        // True only when proxy().theme equals "default"; null does not match.
        return TextUtils.equals(proxy().theme, "default");
    }

    @Override
    public boolean isTabSelected() {
        return this.isTabSelected;
    }

    @Override
    public void onClick(final View view) {
        // Each tap raises the count and posts its own 200 ms task. Example: two taps 100 ms apart
        // leave a count of 2 when the first task runs, which reports a double tap; three or more
        // taps report nothing and reset the count.
        clickCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removing every pending callback makes the first task to run the only one, so
                // each burst of taps is dispatched once.
                handler.removeCallbacksAndMessages(null);
                if (clickCount == 1) {
                    mItemClickListener.onTabClick(view);
                } else if (clickCount == 2) {
                    mItemClickListener.onTabDoubleClick(view);
                }
                clickCount = 0;
            }
        }, 200);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        log("onTabItemWidthChanged tabItemWidth:" + getMeasuredWidth() + "；" + w + "；" + oldw + "；" + h + "；" + oldh);
        // Only the top-right badge reacts to size changes.
        mRightTopViewHolder.onTabItemWidthChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index, so multi-touch actions compare by type.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                canPerformClick = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // 当手指移动到此控件区域外时，立即停止响应事件
                if (event.getX() < 0 ||
                        event.getX() > getWidth() ||
                        event.getY() < 0 ||
                        event.getY() > getHeight()) {
                    // Consumes the move without passing it to super; the pending click is
                    // cancelled.
                    canPerformClick = false;
                    // Returning here keeps a move outside the view from reaching super.
                    return true;
                }
                // 当手指在屏幕上的移动距离超过TOUCH_SLOP时，取消点击
                if (Math.abs(downY - event.getY()) >= TOUCH_SLOP || Math.abs(downX - event.getX()) >= TOUCH_SLOP) {
                    canPerformClick = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (canPerformClick) {
                    // The click runs here, and this up event is not passed to super; performClick
                    // reaches onClick through the listener set in init.
                    return performClick();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void playTabSliderAnimation() {
    }

    @Override
    public void setOnItemClickListener(@Nullable OnTabItemClickListener onTabItemClickListener) {
        this.mItemClickListener = onTabItemClickListener;
    }

    @Override
    public void setTabSelected(boolean isTabSelected) {
        this.isTabSelected = isTabSelected;
    }

    @Override
    public boolean updateView(@Nullable TabStyleModel InModel) {
        boolean isViewUpdated = false;
        boolean isValidModel = false;
        // A missing model or a missing centre part makes the whole update invalid.
        if (InModel != null && InModel.center != null) {
            // 检查右上角信息的类型
            boolean isRightTopValid = true;
            if (InModel.rightTop != null) {
                // bubbleText and bubbleNumber need non-empty text and redicon needs none; every
                // other type, carousel and img included, fails the check.
                if (TextUtils.equals("bubbleText", InModel.rightTop.type) || TextUtils.equals("bubbleNumber", InModel.rightTop.type)) {
                    isRightTopValid = !TextUtils.isEmpty(InModel.rightTop.text);
                } else if (TextUtils.equals("redicon", InModel.rightTop.type)) {
                    isRightTopValid = true;
                } else {
                    if (!TextUtils.equals("carousel", InModel.rightTop.type)) {
                        TextUtils.equals("img", InModel.rightTop.type);
                    }
                    isRightTopValid = false;
                }
            }

            if (isRightTopValid) {
                // 检查中间区域的内容类型
                TabCenterModel centerModel = InModel.center;
                boolean isCenterValid;
                // title, normalIcon and lottie each need their own field to be non-empty; carousel
                // and any other type fail here.
                if (TextUtils.equals("title", centerModel.type)) {
                    isCenterValid = !TextUtils.isEmpty(centerModel.title);
                } else if (TextUtils.equals("normalIcon", centerModel.type)) {
                    isCenterValid = !TextUtils.isEmpty(centerModel.icon);
                } else if (TextUtils.equals("bigIcon", centerModel.type)) {
                    // The title stands in for the big icon until it has loaded, or if it fails.
                    isCenterValid = !TextUtils.isEmpty(centerModel.bigIconUrl) && !TextUtils.isEmpty(centerModel.title);
                } else if (TextUtils.equals("lottie", centerModel.type)) {
                    isCenterValid = !TextUtils.isEmpty(centerModel.lottieAnimation);
                } else {
                    TextUtils.equals("carousel", centerModel.type);
                    isCenterValid = false;
                }

                if (isCenterValid) {
                    // 检查底部的描述信息
                    TabBottomModel bottomModel = InModel.bottom;
                    // A missing bottom part is allowed; a present one passes only as "text" with
                    // non-empty text, so a "line" bottom fails.
                    if (bottomModel == null) {
                        isValidModel = true;
                    } else {
                        TextUtils.equals("line", bottomModel.type);
                        isValidModel = TextUtils.equals("text", bottomModel.type) && !TextUtils.isEmpty(bottomModel.text);
                    }
                }
            }
        }

        if (isValidModel) {
            log("updateView InModel:" + InModel);
            // All three holders are asked before the results are combined, so each region updates;
            // a null rightTop or bottom part clears that region.
            boolean isRightTopViewUpdated = mRightTopViewHolder.tryUpdateModel(InModel.rightTop);
            boolean isCenterViewUpdated = mCenterViewHolder.tryUpdateModel(InModel.center);
            boolean isBottomViewUpdated = mBottomViewHolder.tryUpdateModel(InModel.bottom);

            // True when at least one region accepted and applied its part.
            isViewUpdated = isRightTopViewUpdated || isCenterViewUpdated || isBottomViewUpdated;
        } else {
            log("#updateView invalidModel:" + InModel);
        }

        return isViewUpdated;
    }

    private void log(String msg) {
    }
}
