package com.amap.cloudconfig.api;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMembers;

import unnamed.LegacyCloudConfigListener;

/**
 * 云控服务
 *
 */

@Keep
@KeepClassMembers
public interface ICloudConfigService {

    /**
     * 获取单个模块的云控信息
     *
     * @param moduleId 模块ID
     */
    String getModuleConfig(String moduleId);

    /**
     * 同步获取单个模块的云控信息
     *
     * @param moduleId 模块ID
     */
    String getModuleConfigSync(String moduleId);

    /**
     * 移除模块配置缓存
     *
     * @param moduleId 模块ID
     */
    void removeModuleConfigCache(String moduleId);

    /**
     * 更新模块的云控信息
     *
     * @param moduleId 模块ID
     */
    void updateModuleConfig(String moduleId);


    /**
     * 上传log
     *
     * @param log
     */
    public void uploadLog(final String log);

    /***
    *@see LegacyCloudConfigListener
    *@deprecated {@link ICloudConfigService#addListener(String, ICloudConfigListener)}
    */
    @Deprecated
    void addListener(String moduleId, LegacyCloudConfigListener listener);

    /***
    *@see LegacyCloudConfigListener
    *@deprecated {@link ICloudConfigService#removeListener(String, ICloudConfigListener)}
    */
    @Deprecated
    void removeListener(String moduleId, LegacyCloudConfigListener listener);

    /**
     * 添加某个模块的监听
     * @param moduleId 模块ID
     * @param listener 监听者
     */
    void addListener(String moduleId, ICloudConfigListener listener);

    /**
     * 移除某个模块的监听
     * @param moduleId 模块ID
     * @param listener 监听者
     */
    void removeListener(String moduleId, ICloudConfigListener listener);
}
