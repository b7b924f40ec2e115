package com.autonavi.jni.vmap.dsl;

/**
 * Receives DSL diffs for a page and widget resets by widget ID.
 */
public interface DslDiffCallback {
    /**
     * diff回调
     * @param pageId
     * @param dslDiff
     */
    void onDiffChange(String pageId, String dslDiff);

    /**
     * 重置widget
     * @param widgetId
     */
    void onResetWidget(String widgetId);
}
