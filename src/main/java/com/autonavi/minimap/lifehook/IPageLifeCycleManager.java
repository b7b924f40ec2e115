package com.autonavi.minimap.lifehook;

import androidx.annotation.NonNull;

import com.autonavi.common.IPageContext;

import java.lang.ref.WeakReference;

public interface IPageLifeCycleManager {
    interface IStartAndStopListener {
        void onPageLifeStarted(@NonNull WeakReference<IPageContext> ref);

        void onPageLifeStopped(@NonNull WeakReference<IPageContext> ref);
    }
}
