/*
 * Gives each tab region holder one fixed update path. tryUpdateModel asks the subclass whether a
 * model is acceptable, then lets it apply the model. It stores the model only when applying
 * reports success, so getModel returns the last model that was actually applied.
 */
package com.autonavi.bundle.uitemplate.tab.view;

import androidx.annotation.NonNull;

import java.util.Objects;

public abstract class BaseViewHolder<T> implements ITabItemViewHolder<T> {

    @NonNull
    public final ITabItemParent parent;
    public T model;

    public BaseViewHolder(@NonNull ITabItemParent parent) {
        this.parent = parent;
    }

    @Override
    public void onTabItemWidthChanged() {
    }

    // Template Method
    @Override
    public final boolean tryUpdateModel(final T model) {
        Objects.toString(model);
        if (!isModelAcceptable(model)) {
            return false;
        }
        boolean applied = applyModel(model);
        if (applied) {
            // Stored only after applyModel returns, so during applyModel the field still holds the
            // previous model; subclasses rely on this to hide the old content and to compare old
            // and new.
            this.model = model;
        }
        return applied;
    }

    @Override
    public final T getModel() {
        return this.model;
    }

    public abstract boolean isModelAcceptable(final T model);

    public abstract boolean applyModel(final T model);
}
