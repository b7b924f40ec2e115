/*
 * Shows the tab's top-right badge through a single anchor view looked up once in the constructor.
 * A null model hides the badge. A redicon model shows the anchor with empty text, and any other
 * accepted model shows its text. When the tab item's size changes, the stored model is applied
 * again.
 */
package com.autonavi.bundle.uitemplate.tab.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.services.network.TabRightTopModel;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.cynetia.solution.R;

import java.util.Objects;

public final class RightTopViewHolder extends BaseViewHolder<TabRightTopModel> {

    public View anchorView;

    static {
        DimensionUtils.dipToPixel(10F);
        DimensionUtils.dipToPixel(12F);
    }

    public RightTopViewHolder(@NonNull ITabItemParent parent) {
        super(parent);
        bindAnchor();
    }

    @Override
    public boolean isModelAcceptable(TabRightTopModel InModel) {
        // Null and the four listed types are accepted even when equal to the current model; any
        // other type only when it differs by equals.
        return InModel == null                                        //允许取消显示， 就算是模型一样也更新一下
                || "bubbleText".equals(InModel.type)
                || "bubbleNumber".equals(InModel.type)
                || "redicon".equals(InModel.type)
                || "carousel".equals(InModel.type)
                || !Objects.equals(this.model, InModel);
    }

    @Override
    public boolean applyModel(TabRightTopModel InModel) {
        // The badge is the anchor view: hidden for no model, a dot for redicon, else its text.
        if (anchorView == null) {
            // Without an anchor view there is nothing to draw, yet success is reported, so the
            // model is still stored.
            return true;
        }
        if (InModel == null) {
            anchorView.setVisibility(View.INVISIBLE);
            return true;
        }
        // When the anchor is not a TextView, only its visibility changes.
        if (anchorView instanceof TextView) {
            ((TextView) anchorView).setText("redicon".equals(InModel.type) ? "" : InModel.text);
        }
        anchorView.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public final void onTabItemWidthChanged() {
        // Redraws from the stored model; when that is null, the badge is hidden.
        applyModel(model);
    }

    public void bindAnchor() {
        ViewGroup container = parent.getContainer();
        anchorView = container.findViewById(R.id.right_top_position_anchor);
    }

}
