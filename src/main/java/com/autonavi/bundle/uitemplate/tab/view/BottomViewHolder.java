/*
 * Shows the tab's bottom element from a TabBottomModel: the text label for type "text", the
 * tab_icon view for type "line", and neither for any other type or null. Each apply first hides
 * both views and then shows at most one. Views are looked up once from the parent container in the
 * constructor. A theme-change listener on the label re-applies the stored model, so the label is
 * drawn again under the new theme.
 */
package com.autonavi.bundle.uitemplate.tab.view;

import android.view.View;

import androidx.annotation.Nullable;

import com.amap.api.services.network.TabBottomModel;
import com.amap.bundle.commonui.designtoken.view.textview.DtTextView;
import com.cynetia.solution.R;

import java.util.Objects;

import unnamed.ThemeChangeSupport;

public final class BottomViewHolder extends BaseViewHolder<TabBottomModel> {

    @Nullable
    public DtTextView nameView;
    public View iconView;

    public BottomViewHolder(ITabItemParent parent) {
        super(parent);
        bindViews();
    }

    @Override
    public boolean isModelAcceptable(TabBottomModel model) {
        // Null and any "line" or "text" model are accepted even when equal to the current one;
        // other types are accepted only when they differ by equals.
        return model == null                            //允许取消显示， 就算是模型一样也更新一下
                || "line".equals(model.type) || "text".equals(model.type)
                || !Objects.equals(this.model, model);  //不允许重复刷新同样的底部信息
    }

    @Override
    public boolean applyModel(@Nullable TabBottomModel InModel) {
        hideViews();
        if (InModel != null && "text".equals(InModel.type) && nameView != null) {
            nameView.setText(InModel.text);
            nameView.setVisibility(View.VISIBLE);
        } else if (InModel != null && "line".equals(InModel.type) && iconView != null) {
            iconView.setVisibility(View.VISIBLE);
        }
        // Always reports success, so tryUpdateModel stores the model even when it is null or shows
        // nothing.
        return true;
    }

    public void bindViews() {
        iconView = parent.getContainer().findViewById(R.id.tab_icon);
        nameView = parent.getContainer().findViewById(R.id.tab_name_v2);
        nameView.proxy().addThemeChangeListener(new ThemeChangeSupport.OnThemeChangeListener() {
            @Override
            public void onThemeChange(String themeKey, int styleVersion) {
                TabBottomModel model = BottomViewHolder.this.model;
                if (model != null) {
                    BottomViewHolder.this.applyModel(model);
                }
            }
        });
    }

    public void hideViews() {
        if (nameView != null) {
            nameView.setVisibility(View.INVISIBLE);
        }

        if (iconView != null) {
            // The running animation is cleared first, so a hidden icon does not keep animating.
            iconView.clearAnimation();
            iconView.setVisibility(View.INVISIBLE);
        }
    }
}
