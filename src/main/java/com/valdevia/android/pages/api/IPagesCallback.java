package com.valdevia.android.pages.api;

import java.util.List;

/**
 * 页面栈回调：从底到顶的页面名称
 */
public interface IPagesCallback {
    void onPageStacks(List<String> pageNames);
}
