/*
 * Splash layer that inflates its view in the constructor, then reads an id from the layer
 * parameters on creation and closes itself when none are given. It returns a fixed priority of one
 * million, cannot be cancelled, blocks, and uses the id as its string form when one is set.
 */
package com.valdevia.android.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.valdevia.pages.layer.AbsViewLayer;

import java.util.Map;

import unnamed.LayerContext;

public class SplashLayer extends AbsViewLayer {

    public View rootView;
    public String layerId;

    public SplashLayer(LayerContext mapViewContext) {
        super(mapViewContext);
        // Runs after the super call, so the inherited context is read only once base construction
        // is done.
        initView();
    }

    @Override
    public int getPriority() {
        return 1000000;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public boolean isBlocking() {
        return true;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onLayerCreate(Context context, Map<String, Object> layerParams) {
        super.onLayerCreate(context, layerParams);
        parseParams(layerParams);
    }

    // 没有参数时直接关闭图层
    public final void parseParams(Map<String, Object> layerParams) {
        // A null map finishes the layer at once and leaves layerId null.
        if (layerParams == null) {
            finish();
            return;
        }
        // A missing key leaves layerId null; a value that is not a String throws
        // ClassCastException.
        layerId = (String) layerParams.get("id");
    }

    public final void initView() {
        // Inflated with no parent, so the root view gets no layout params from a container.
        rootView = LayoutInflater.from(context).inflate(R.layout.main_splash, null);
    }

    @NonNull
    @Override
    public String toString() {
        // A null or empty id falls back to the base toString.
        return TextUtils.isEmpty(layerId) ? super.toString() : layerId;
    }
}
