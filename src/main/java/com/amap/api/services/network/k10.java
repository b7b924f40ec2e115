package com.amap.api.services.network;

import android.app.Application;

import com.amap.bundle.platformadapter.AbilityProviderImpl;

/** The virtual platform: set up once with its ability provider and the app. */
public class k10 {
    public static volatile boolean a;
    public static AbilityProviderImpl b;
    public static Application c;
}
