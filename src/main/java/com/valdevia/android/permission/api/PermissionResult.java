package com.valdevia.android.permission.api;

import java.util.List;

/**
 * Answer to a permission request: the permissions that were denied, none when all were granted.
 */
public class PermissionResult {
    private final List<String> deniedPermission;

    public PermissionResult(List<String> deniedPermission) {
        this.deniedPermission = deniedPermission;
    }

    public boolean isAllAccept() {
        return deniedPermission.isEmpty();
    }

    public List<String> getDeniedPermission() {
        return deniedPermission;
    }
}
