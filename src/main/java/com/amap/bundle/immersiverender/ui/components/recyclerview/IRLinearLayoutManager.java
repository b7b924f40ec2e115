package com.amap.bundle.immersiverender.ui.components.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.network.ke;
import com.amap.api.services.network.pe;

import unnamed.LayoutManagerSnapListener;

public final class IRLinearLayoutManager  extends LinearLayoutManager {

    public boolean touching;
    public final pe scrollHelper;

    public IRLinearLayoutManager(Context context) {
        // Always vertical and never reversed.
        super(context, RecyclerView.VERTICAL, false);
        this.scrollHelper = new pe();
        // The listener receives this manager and is registered at construction.
        this.scrollHelper.a(new LayoutManagerSnapListener(this));
        // The created instance is not kept.
        new ke();
    }


}
