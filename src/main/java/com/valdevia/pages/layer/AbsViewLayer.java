package com.valdevia.pages.layer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import unnamed.LayerContext;

/**
 * A view laid over the pages. A blocking layer takes every touch below it; finish removes it.
 */
public abstract class AbsViewLayer {
    protected final Context context;
    protected final LayerContext layerContext;

    protected AbsViewLayer(LayerContext layerContext) {
        this.layerContext = layerContext;
        this.context = layerContext.getContext();
    }

    public abstract int getPriority();

    public abstract boolean isCancelable();

    public abstract boolean isBlocking();

    public abstract View getView();

    public void onLayerCreate(Context context, Map<String, Object> layerParams) {
        View view = getView();
        if (isBlocking()) {
            view.setClickable(true);
        }
        if (view.getParent() == null) {
            layerContext.getContainer().addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void finish() {
        View view = getView();
        if (view != null && view.getParent() == layerContext.getContainer()) {
            layerContext.getContainer().removeView(view);
        }
    }
}
