package com.valdevia.android.cloud.api;

/**
 * 云控配置：按 key 读取的开关与字符串
 */
public interface ICloudConfigService {
    boolean isOpen(String key, boolean defaultValue);

    String getStrConfig(String key, String defaultValue);
}
