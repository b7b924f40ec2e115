package com.valdevia.android.permission.api;

/**
 * 权限服务：隐私协议的同意状态
 */
public interface IPermissionService {
    boolean isPrivacyAgreed();

    /**
     * Stores the user's answer; agreeing tells every app lifecycle listener onAgreePrivacy.
     */
    void setPrivacyAgreed(boolean agreed);
}
