package com.valdevia.android.pages.api;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import java.util.Map;

import unnamed.PageContext;

/**
 * 页面处理服务
 */

public interface IPagesService {

    /**
     * 关闭副图层
     */
    void closeLayer(String bundleTag);

    /**
     * 关闭到指定名字的页面
     * @param targetName 目标名称
     * @param bundleTag 对象tag
     */
    void backTo(String[] targetName, String bundleTag);

    /**
     * 页面启动
     *
     * @param pageName 页面名称
     * @param params   页面参数
     */
    void startPage(String pageName, Map<String, Object> params);


    /**
     * 页面启动
     *
     * @param pageClass 页面类
     * @param params    页面参数
     */
    void startPage(Class<?> pageClass, Map<String, Object> params);

    void popAllAndStart(String ActivityName);

    /**
     * @param targetName 目标页面的名字
     * @param bundleName 当前页面的名字
     */
    void popAllWithBundleName(String targetName, String bundleName);

    /**
     * Closes back toward one of the targetName pages, then starts startName, all in one call.
     */
    void backToAndStart(String[] targetName, String startName, String bundleTag);

    void backBefore(String[] targetName, String bundleTag);

    void backBeforeAndStart(String[] targetName, String startName, String bundleTag);

    /**
     * 退出页面
     */
    void popPage(Object object,String tag);

    /**
     * Selects layers by class, whereas closeLayer takes only a bundle tag.
     */
    void closeAllLayer(Class<?> targetClazz, String bundleTag);
    /**
     * 打开副图层
     *
     * @param layerTag    图层的类
     * @param layerParams 副图层参数
     */
    void openLayer(Class<?> layerTag, Map<String, Object> layerParams);

    /**
     * 打开主页面
     * @param activity activity
     * @param intent 意图Intent
     * @return OnOpenMain
     */
    boolean onOpenMain(Activity activity,Intent intent);

    /**
     * 获取页面栈信息
     * @param callback 回调
     */

    void getPageStacks(IPagesCallback callback);

    /**
     * A snapshot count only; it can change as soon as pages open or close.
     */
    int getPageSize();
    
    /**
     * Nullable, so callers must handle the case where no page context is available.
     */
    @Nullable
    PageContext getPageContext();

}
