package com.amap.bundle.commonui.designtoken.view.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.amap.api.services.network.r9;

/**
 * A RelativeLayout whose theme follows design tokens.
 */
public class DtRelativeLayout extends RelativeLayout {
    private final r9 proxy = new r9(this);

    public DtRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public r9 proxy() {
        return proxy;
    }
}
