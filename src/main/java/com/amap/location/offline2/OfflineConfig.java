package com.amap.location.offline2;

/**
 * 离线配置接口
 *
 * 定义离线定位相关的配置项
 */
public interface OfflineConfig {

    /**
     * 是否启用离线功能
     *
     * @return true 启用，false 禁用
     */
    boolean isEnabled();

    /**
     * 缓存超时时间（毫秒）
     *
     * @return 缓存有效期（毫秒）
     */
    long getCacheTimeoutMillis();

    /**
     * 是否记录纠错数据
     *
     * @return true 记录，false 不记录
     */
    boolean isCorrectionEnabled();

    /**
     * 最小 WiFi 数量阈值
     *
     * @return 最小 WiFi 数量，默认 6
     */
    int getMinWifiCount();

    /**
     * 最小无线数量阈值
     *
     * @return 最小无线数量，默认 8
     */
    int getMinCellCount();

    /**
     * 最大参与定位的候选数量
     *
     * @return 最大候选数量，默认 10
     */
    int getMaxCandidates();

    /**
     * 单个无线至少 WiFi 数量
     *
     * @return 单个无线至少 WiFi 数量，默认 5
     */
    int getMinWifiLimit();

    /**
     * 最大训练样本数阈值
     *
     * @return 最大训练样本数，默认 100
     */
    int getMaxTrainingSamples();

    /**
     * 是否启用定位训练功能
     *
     * @return true 启用，false 禁用
     */
    boolean isTrainingEnabled();

    /**
     * 精度系数
     *
     * @return 精度系数，默认 0.95f
     */
    float getAccuracyFactor();

    /**
     * 缓存记录上限
     *
     * @return 缓存记录上限，默认 100
     */
    int getMaxRecords();

    /**
     * 精度上限，如果离线精度大于该值，则不进行校正
     *
     * @return 精度上限，默认 1000f
     */
    float getAccuracyLimit();

    /**
     * 无线信号缓存最大时间
     *
     * @return 无线信号缓存最大时间(s)，默认 60
     */
    int getCacheMaxAge();

    /**
     * WiFi 缓存最大时间
     *
     * @return WiFi 缓存最大时间(s)，默认 16
     */
    int getWifiMaxAge();

    /**
     * 是否开启调试 block 上报开关
     *
     * @return true 开启，false 关闭，默认 false
     */
    boolean isBlockReportEnabled();
}
