package com.amap.bundle.commonui.designtoken.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amap.api.services.network.r9;

/**
 * An ImageView whose image and style follow design tokens.
 */
public class DtImageView extends ImageView {
    private final r9 proxy = new r9(this);

    public DtImageView(Context context) {
        super(context);
    }

    public DtImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public r9 proxy() {
        return proxy;
    }
}
