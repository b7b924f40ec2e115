package com.valdevia.android.push.api.inter;

/**
 * 推送服务
 */
public interface IPushService {
}
