package com.amap.bundle.commonui.designtoken.view.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.amap.api.services.network.DesignTokenProxy;

/**
 * A RelativeLayout whose theme follows design tokens.
 */
public class DtRelativeLayout extends RelativeLayout {
    private final DesignTokenProxy proxy = new DesignTokenProxy(this);

    public DtRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DesignTokenProxy proxy() {
        return proxy;
    }
}
