package com.amap.bundle.commonui.designtoken.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amap.api.services.network.DesignTokenProxy;

/**
 * An ImageView whose image and style follow design tokens.
 */
public class DtImageView extends ImageView {
    private final DesignTokenProxy proxy = new DesignTokenProxy(this);

    public DtImageView(Context context) {
        super(context);
    }

    public DtImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DesignTokenProxy proxy() {
        return proxy;
    }
}
