// Stand-in for the vendor search SDK's settings (closed SDK): keeps the privacy flags and the
// language it is given.
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {
    private static final ServiceSettings INSTANCE = new ServiceSettings();
    public static volatile boolean privacyShown;
    public static volatile boolean privacyAgreed;
    private volatile String language = "zh-CN";

    public static ServiceSettings getInstance() {
        return INSTANCE;
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
        privacyShown = contains && show;
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
        privacyAgreed = agree;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
