/*
 * Lets a region holder reach its tab's container view and selection state.
 */
package com.autonavi.bundle.uitemplate.tab.view;

import android.view.ViewGroup;

// 供TabItemLayoutV2的子ViewHolder使用，用于获取TabItemLayoutV2自身内容
public interface ITabItemParent {
    ViewGroup getContainer();

    boolean isTabSelected();
}
