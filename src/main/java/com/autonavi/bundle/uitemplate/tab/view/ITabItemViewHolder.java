/*
 * Contract for one tab region: update it, read its model back, react to width changes.
 */
package com.autonavi.bundle.uitemplate.tab.view;

public interface ITabItemViewHolder<T> {

    void onTabItemWidthChanged();

    boolean tryUpdateModel(T model);

    T getModel();
}
