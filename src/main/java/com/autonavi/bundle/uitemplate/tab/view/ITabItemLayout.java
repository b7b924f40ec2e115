/*
 * Declares what a tab item offers its owner: selection state, single and double tap callbacks, a
 * whole-tab update from a TabStyleModel that reports whether anything changed, and read-back of
 * the models now shown.
 */
package com.autonavi.bundle.uitemplate.tab.view;

import android.view.View;

import androidx.annotation.Nullable;

import com.amap.api.services.network.TabStyleModel;

public interface ITabItemLayout {

    @Nullable
    OnTabItemClickListener getOnItemClickListener();

    @Nullable
    TabStyleModel getShowedTabStyleModel();

    void init();

    boolean isDefaultTheme();

    boolean isTabSelected();

    void playTabSliderAnimation();

    void setOnItemClickListener(@Nullable OnTabItemClickListener onTabItemClickListener);

    void setTabSelected(boolean selected);

    boolean updateView(@Nullable TabStyleModel model);

    View getTabItemView();

    interface OnTabItemClickListener {
        void onTabClick(View view);

        void onTabDoubleClick(View view);
    }

}
