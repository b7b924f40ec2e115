/*
 * Receives the result of one big-icon image load on behalf of a CenterViewHolder. Both callbacks
 * first check that the big image view's tag still equals the loaded URL, so a late result for a
 * replaced icon is dropped. They also do nothing while the tab is selected. A usable bitmap
 * replaces the title with the image; a failure shows the model's title instead, if it has one.
 */
package com.autonavi.bundle.uitemplate.tab.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.services.network.TabCenterModel;
import com.autonavi.bundle.uitemplate.util.MapTabSpecImageLoader;

import unnamed.LoadedFrom;

public final class BigIconTarget implements MapTabSpecImageLoader.UrlTarget {

    public final TabCenterModel model;
    public final CenterViewHolder holder;

    public BigIconTarget(CenterViewHolder holder, TabCenterModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onPrepareLoad(String url, Drawable placeHolderDrawable) {
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap loadedBitmap, LoadedFrom loadedFrom) {
        Object tag = holder.bigImageView.getTag();
        if (!TextUtils.equals(url, tag instanceof String ? (String) tag : null)) return;
        if (holder.parent.isTabSelected()) return;
        // A null or recycled bitmap is handled as a failed load, so the title fallback applies.
        if (loadedBitmap == null || loadedBitmap.isRecycled()) {
            onBitmapFailed(url, null);
            return;
        }
        holder.bigImageView.setImageBitmap(loadedBitmap);
        holder.bigImageView.setVisibility(View.VISIBLE);
        holder.titleView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBitmapFailed(String url, Drawable errorDrawable) {
        Object tag = holder.bigImageView.getTag();
        if (!TextUtils.equals(url, tag instanceof String ? (String) tag : null)) {
            return;
        }
        if (holder.parent.isTabSelected()) {
            return;
        }
        // With no title there is no fallback, and both views are left as they are.
        if (TextUtils.isEmpty(model.title)) {
            return;
        }
        holder.bigImageView.setVisibility(View.INVISIBLE);
        holder.titleView.setText(model.title);
        holder.titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancel(String url) {
    }
}
