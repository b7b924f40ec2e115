package com.valdevia.business.wing;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.amap.bundle.blutils.PermissionUtil;

import java.util.List;

import unnamed.HostLifecycle;

/**
 * Base of the host activity: its Android callbacks call the host's hooks. It is the host that
 * PermissionUtil asks for permissions through: the callback of a request waits here for its result.
 */
public abstract class WingActivity extends FragmentActivity implements HostLifecycle,
        PermissionUtil.PermissionRequestHost {
    private PermissionUtil.PermissionCallback permissionCallback;
    private PermissionUtil.PermissionCallback resultCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onActivityCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        onHostStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onHostResume();
    }

    @Override
    protected void onPause() {
        onHostPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        onHostStop();
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onHostNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionUtil.PermissionCallback callback = resultCallback;
        if (callback != null && (requestCode == PermissionUtil.PERMISSION_REQUEST_CODE_OVERLAY
                || requestCode == PermissionUtil.PERMISSION_REQUEST_CODE_WRITE_SETTINGS)) {
            resultCallback = null;
            callback.callback(requestCode == PermissionUtil.PERMISSION_REQUEST_CODE_OVERLAY
                    ? PermissionUtil.hasOverlayPermission(this) : PermissionUtil.hasWritingPermission(this));
        }
        onModuleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        onAjxDestroy();
        super.onDestroy();
    }

    /**
     * A new intent that the host does not handle becomes the activity's intent.
     */
    @Override
    public void onHostNewIntent(Intent intent) {
        setIntent(intent);
    }

    /**
     * The result of a runtime request: tracking and the location broadcast, then the waiting
     * callback, granted only when every permission was.
     */
    public void onPermissionsResult(String[] permissions, int[] grantResults) {
        PermissionUtil.handleRequestPermissionResult(permissions, grantResults);
        PermissionUtil.PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        if (callback != null) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            callback.callback(granted);
        }
    }

    @Override
    public void setPermissionCallback(PermissionUtil.PermissionCallback callback) {
        permissionCallback = callback;
    }

    @Override
    public void setResultCallback(PermissionUtil.PermissionCallback callback) {
        resultCallback = callback;
    }

    @Override
    public boolean shouldShowRationale(String permission, List<String> permissions) {
        return false;
    }

    @Override
    public void onRationaleResult(String permission, List<String> permissions, boolean rationale) {
    }
}
