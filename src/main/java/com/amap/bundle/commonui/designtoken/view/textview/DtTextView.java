package com.amap.bundle.commonui.designtoken.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amap.api.services.network.DesignTokenProxy;

/**
 * A TextView whose style follows design tokens.
 */
public class DtTextView extends TextView {
    private final DesignTokenProxy proxy = new DesignTokenProxy(this);

    public DtTextView(Context context) {
        super(context);
    }

    public DtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DesignTokenProxy proxy() {
        return proxy;
    }
}
