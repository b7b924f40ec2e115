package com.amap.bundle.immersiverender.ui;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.network.FeedCardInfo;
import com.amap.bundle.immersiverender.ui.components.HScrollView;
import com.cynetia.solution.R;

/**
 * An immersive feed card: the card's slide view with its title, over the feed's card info, and
 * the mark shown when the feed has no more cards.
 */
public class IRFeedCard extends RelativeLayout {
    public HScrollView slideParentView;
    public FeedCardInfo cardInfo;
    public FeedCardInfo.Card card;
    public FeedCardInfo.GestureDial gestureInfo;
    private TextView titleView;
    private View reachEndView;

    public IRFeedCard(Context context) {
        super(context);
    }

    public IRFeedCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IRFeedCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        slideParentView = findViewById(R.id.id_slide_parent_view);
        titleView = findViewById(R.id.id_card_title);
        reachEndView = findViewById(R.id.id_card_reach_end);
    }

    public void bindCardInfo(FeedCardInfo cardInfo, FeedCardInfo.Card card, boolean animate) {
        this.cardInfo = cardInfo;
        this.card = card;
        refreshCardInfo();
    }

    public void refreshCardInfo() {
        if (titleView != null) {
            titleView.setText(card == null || card.title == null ? "" : card.title);
        }
    }

    /** The screen area of a guide's gesture on this card; none on a plain card. */
    public RectF getGestureRect(String type) {
        return new RectF();
    }

    /** The view's bounds in screen pixels. */
    public static RectF getScreenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** Places the card's slide view within the card. */
    public void setBounds(int left, int top, int right, int bottom) {
        if (slideParentView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = slideParentView.getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            ((MarginLayoutParams) lp).setMargins(left, top, right, bottom);
            slideParentView.setLayoutParams(lp);
        }
    }

    public void updateMargins(int top, int bottom, int left, int right) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            ((MarginLayoutParams) lp).setMargins(left, top, right, bottom);
            setLayoutParams(lp);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        if (slideParentView != null) {
            slideParentView.setVisibility(VISIBLE);
        }
    }

    /** Folds the card to its title bar: the slide view goes. */
    public void collapse(boolean animate) {
        if (slideParentView != null) {
            slideParentView.setVisibility(GONE);
        }
    }

    public void setContainerMargin(int bottom) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
    }

    public void setGestureInfo(FeedCardInfo.GestureDial gestureInfo) {
        this.gestureInfo = gestureInfo;
    }

    public void setReachEndVisible(boolean visible) {
        if (reachEndView != null) {
            reachEndView.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
