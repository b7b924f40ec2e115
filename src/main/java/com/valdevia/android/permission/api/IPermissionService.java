package com.valdevia.android.permission.api;

import java.util.List;

/**
 * 权限服务：隐私协议的同意状态
 */
public interface IPermissionService {
    boolean isPrivacyAgreed();

    /**
     * Stores the user's answer; agreeing tells every app lifecycle listener onAgreePrivacy.
     */
    void setPrivacyAgreed(boolean agreed);

    boolean hasSelfPermission(String permission);

    /** The listener hears each answer to a request for the permission. */
    void registerPermissionGrateListener(String permission, PermissionGrateListener listener);

    interface PermissionGrateListener {
        void onResult(PermissionResult result);
    }

    /** Answers at once with what the app holds now. */
    void requestPermission(String permission, PermissionCallback callback);

    /** The text that tells the user which denied permissions to turn on. */
    String buildWarning(List<String> deniedPermissions);

    interface PermissionCallback {
        void onResult(PermissionResult result);
    }
}
