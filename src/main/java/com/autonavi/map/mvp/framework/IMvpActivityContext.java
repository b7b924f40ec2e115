/*
 * Declares the activity-level abilities an MVP page may call: starting activities, starting pages
 * by name or by class with or without a request code, showing alert dialog pages, and reading the
 * page stack from its top. Several lookups are marked nullable, so callers must handle a null
 * result.
 */
package com.autonavi.map.mvp.framework;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.amap.api.services.network.PageParam;
import com.autonavi.amap.page.IAlertDialog;
import com.autonavi.common.IPageContext;
import com.autonavi.common.PageBundle;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.autonavi.minimap.HostKeep;

import java.util.ArrayList;

import unnamed.PageStackRecord;

/**
 * Mvp页面可能需要用的activity能力
 */
@HostKeep
public interface IMvpActivityContext {
    void startActivityForResult(Intent intent, int req);

    void startActivity(Intent intent);

    Activity getActivity();

    void startPage(String pageName, PageBundle bundle);

    void startPage(Class<?> pageClass, PageBundle pageBundle);

    /**
     * Same as startPage, but carries a request code so that a result can be matched to this call.
     */
    void startPageForResult(String pageName, PageBundle bundle, int requestCode);

    void startPageForResult(Class<? extends IPageContext> pageClass, PageBundle pageBundle, int requestCode);

    AbstractBasePage getFirstSupportOrientationPage();

    void startAlertDialogPage(IAlertDialog.IAlertDialogBuilder builder);

    @Nullable
    IPageContext getTopPageContext();

    @Nullable
    Class<?> getTopPageClass();

    /**
     * Nullable: the stack records may be absent, so check the result before iterating over it.
     */
    @Nullable
    ArrayList<PageStackRecord> getPagesStacks();

    @Nullable
    ArrayList<PageParam> getPageParams();

    /**
     * @param depth 0表示当前的Page，1表示之前的Page ...
     */
    @Nullable
    IPageContext getPageFromTop(int depth);

    /**
     * @param depth 0表示当前的Page，1表示之前的Page ...
     */
    @Nullable
    IPageContext getOpaquePage(int depth);
}
