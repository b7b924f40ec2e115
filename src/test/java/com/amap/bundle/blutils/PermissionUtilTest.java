package com.amap.bundle.blutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.android.permission.api.IPermissionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceLocator;

/** A runtime permission request made from the host screen, and its result coming back. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    private final List<String> calls = new ArrayList<>();
    private final List<Intent> broadcasts = new ArrayList<>();

    private final PermissionUtil.PermissionCallback callback = new PermissionUtil.PermissionCallback() {
        @Override
        public void run() {
            calls.add("granted");
        }

        @Override
        public void reject() {
            calls.add("rejected");
        }
    };

    private NewMapActivity startHost() {
        ServiceLocator.getService(IPermissionService.class).setPrivacyAgreed(true);
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(PermissionUtil.ACTION_RESPOND_LOCATION_PERMISSION), Context.RECEIVER_NOT_EXPORTED);
        return Robolectric.buildActivity(NewMapActivity.class).setup().get();
    }

    @Test
    public void aRequestsResultReachesItsCallbackAndTheLocationBroadcast() {
        NewMapActivity host = startHost();
        String[] coarse = {Manifest.permission.ACCESS_COARSE_LOCATION};
        assertFalse(PermissionUtil.checkSelfPermission(host, coarse, callback));
        assertArrayEquals(coarse, shadowOf(host).getLastRequestedPermission().requestedPermissions);

        int[] results = {PackageManager.PERMISSION_GRANTED};
        host.onRequestPermissionsResult(1, coarse, results);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("granted"), calls);
        assertEquals(1, broadcasts.size());
        assertArrayEquals(results, broadcasts.get(0).getIntArrayExtra(PermissionUtil.EXTRA_RESULTS));
    }

    @Test
    public void aDeniedPermissionOfSeveralRejects() {
        NewMapActivity host = startHost();
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        PermissionUtil.checkSelfPermission(host, both, callback);

        host.onRequestPermissionsResult(1, both, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("rejected"), calls);
        assertEquals(0, broadcasts.size());
    }
}
