/*
 * Each getter forwards to the delegate when one is set and otherwise returns a fixed default, so
 * OfflineManager and OfflineCore always get a value even without outside configuration.
 */
package com.amap.location.offline2;

/**
 * 离线配置代理类
 * 
 * 作用：
 * 1. 委托给外部传入的配置
 * 2. 未设置外部配置时提供默认值兜底
 * 3. 供OfflineManager和OfflineCore使用
 */
public class OfflineConfigProxy implements OfflineConfig {
    
    /**
     * Public and set by OfflineManager.start only when the proxy is first created; while it is
     * null every getter returns its default.
     */
    public OfflineConfig delegate;

    @Override
    public boolean isEnabled() {
        if (delegate != null) {
            return delegate.isEnabled();
        }
        // Enabled by default, so without a delegate OfflineManager.isAvailable depends only on the
        // session.
        return true; // 默认开启
    }

    @Override
    public long getCacheTimeoutMillis() {
        if (delegate != null) {
            return delegate.getCacheTimeoutMillis();
        }
        return 0L;
    }

    @Override
    public boolean isCorrectionEnabled() {
        if (delegate != null) {
            return delegate.isCorrectionEnabled();
        }
        return false;
    }

    @Override
    public int getMinWifiCount() {
        if (delegate != null) {
            return delegate.getMinWifiCount();
        }
        return 6;
    }

    @Override
    public int getMinCellCount() {
        if (delegate != null) {
            return delegate.getMinCellCount();
        }
        return 8;
    }

    @Override
    public int getMaxCandidates() {
        if (delegate != null) {
            return delegate.getMaxCandidates();
        }
        return 10;
    }

    @Override
    public int getMinWifiLimit() {
        if (delegate != null) {
            return delegate.getMinWifiLimit();
        }
        return 5;
    }

    @Override
    public int getMaxTrainingSamples() {
        if (delegate != null) {
            return delegate.getMaxTrainingSamples();
        }
        return 100;
    }

    @Override
    public boolean isTrainingEnabled() {
        if (delegate != null) {
            return delegate.isTrainingEnabled();
        }
        // Training defaults to off without a delegate.
        return false;
    }

    @Override
    public float getAccuracyFactor() {
        if (delegate != null) {
            return delegate.getAccuracyFactor();
        }
        return 0.95f;
    }

    @Override
    public int getMaxRecords() {
        if (delegate != null) {
            return delegate.getMaxRecords();
        }
        return 100;
    }

    @Override
    public float getAccuracyLimit() {
        if (delegate != null) {
            return delegate.getAccuracyLimit();
        }
        // The default limit of 1000 is what OfflineCore.correct compares raw accuracy against.
        return 1000f;
    }

    @Override
    public int getCacheMaxAge() {
        if (delegate != null) {
            return delegate.getCacheMaxAge();
        }
        return 60;
    }

    @Override
    public int getWifiMaxAge() {
        if (delegate != null) {
            return delegate.getWifiMaxAge();
        }
        // The default of 16 seconds is the WiFi age cut-off used in OfflineCore.encodeWifis.
        return 16;
    }

    @Override
    public boolean isBlockReportEnabled() {
        if (delegate != null) {
            return delegate.isBlockReportEnabled();
        }
        // Block reporting in OfflineCore.locate stays off without a delegate.
        return false;
    }
}
