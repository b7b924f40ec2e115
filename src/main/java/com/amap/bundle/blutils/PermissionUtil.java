/*
 * Checks and requests Android runtime permissions and the two special settings permissions (draw
 * over other apps, write system settings), and turns permission names into warning text and
 * analytics events. The main path is checkSelfPermission. It asks addPermission about each
 * requested permission, or that permission's partial counterpart from sRelatedPermision, and
 * gathers the ones still missing. It then asks a PermissionRequestHost activity about rationale,
 * stores a callback on that host, and calls Activity.requestPermissions. When nothing is missing,
 * the callback runs at once instead. Results are fed back through handleRequestPermissionResult,
 * which reports each result and broadcasts location results inside the app package. Below API 23
 * nearly every check reports granted.
 */
package com.amap.bundle.blutils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.AppInterfaces;
import com.amap.api.services.network.PermissionGrantUtils;
import com.amap.api.services.network.StringBuilderUtils;
import com.amap.api.services.network.StringMapUtils;
import com.amap.bundle.utils.ui.ToastHelper;
import com.valdevia.global.AMapAppGlobal;
import com.autonavi.common.utils.DebugConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.PermissionUtils;

/**
 * Declared abstract and used only through static members and nested types, so it is never
 * instantiated here.
 */
public abstract class PermissionUtil {
    /**
     * Action of the in-package broadcast that notifyRequestPermissionResult sends when a result
     * batch includes fine or coarse location. The broadcast's extras use the same key values as
     * EXTRA_PERMISSIONS and EXTRA_RESULTS below.
     */
    public static final String ACTION_RESPOND_LOCATION_PERMISSION = "respond_location_permission";
    public static boolean BasePermissionReady;
    public static final String EXTRA_PERMISSIONS = "extra_permissions";
    public static final String EXTRA_RESULTS = "extra_results";
    /**
     * These private labels are used in three places. reportBehaviorTracker uses them as analytics
     * types and subtypes. switchToMessage uses them as warning text. reportUT uses
     * PERMISSION_GRANTED and PERMISSION_DENIED as the reported grantResult.
     */
    private static final String PERMISSION_ADVERTISE = "";
    private static final String PERMISSION_AUDIO = "";
    private static final String PERMISSION_BLUETOOTH = "";
    private static final String PERMISSION_CALENDAR = "";
    private static final String PERMISSION_CALL = "";
    private static final String PERMISSION_CAMERA = "";
    private static final String PERMISSION_COARSE = "";
    private static final String PERMISSION_CONNECT = "";
    private static final String PERMISSION_CONTACTS = "";
    private static final String PERMISSION_DENIED = "";
    private static final String PERMISSION_FINE = "";
    private static final String PERMISSION_GRANTED = "";
    /**
     * Filled once by the static block below and handed out as-is by getPermissionInit.
     */
    private static final String[] PERMISSION_INIT;
    private static final String PERMISSION_LOCATION = "";
    private static final String PERMISSION_MEDIA_LOCATION = "";
    private static final String PERMISSION_PHONE = "";
    private static final String PERMISSION_READ = "";
    private static final String PERMISSION_READ_SMS = "";
    private static final String PERMISSION_SCAN = "";
    private static final String PERMISSION_SEND_SMS = "";
    private static final String PERMISSION_STATE = "";
    private static final String PERMISSION_STORAGE = "";
    private static final String PERMISSION_WRITE = "";
    /**
     * PERMISSIONSREQUEST (1) is the request code the shorter checkSelfPermission overloads pass
     * down. PERMISSIONSREQUEST_INIT is not referenced in this class.
     */
    public static final int PERMISSIONSREQUEST = 1;
    public static final int PERMISSIONSREQUEST_INIT = 2;
    /**
     * Passed to startActivityForResult when opening the overlay and write-settings screens.
     * Android returns the code in the activity result, so the two screens can be told apart.
     */
    public static final int PERMISSION_REQUEST_CODE_OVERLAY = 1702;
    public static final int PERMISSION_REQUEST_CODE_WRITE_SETTINGS = 1701;
    /**
     * Android 14 permission that stands for access to a user-selected subset of photos and videos.
     */
    public static final String READ_MEDIA_VISUAL_USER_SELECTED = "android.permission.READ_MEDIA_VISUAL_USER_SELECTED";
    public static final String SP_KEY_PERMISSION_PHONE_STATE_DIV = "permission_phone_state_div";
    private static final String TAG = "PermissionUtil";
    /**
     * API level of Android 14, compared against Build.VERSION.SDK_INT throughout the class.
     */
    public static final int UPSIDE_DOWN_CAKE = 34;
    private static PermissionUtils mPermissionRequestAndShowTips;
    /**
     * Maps a full media permission to its partial-access counterpart. The instance initializer
     * fills it only on API 34 and up. On older devices the map stays empty, so
     * getPartialPermission returns null and partialPermisionCheck returns false.
     */
    public static Map<String, String> sRelatedPermision = new HashMap<String, String>() {
        {
            if (Build.VERSION.SDK_INT >= UPSIDE_DOWN_CAKE) {
                put("android.permission.READ_MEDIA_IMAGES", PermissionUtil.READ_MEDIA_VISUAL_USER_SELECTED);
                put("android.permission.READ_MEDIA_VIDEO", PermissionUtil.READ_MEDIA_VISUAL_USER_SELECTED);
            }
        }
    };

    /**
     * Implemented by an activity that receives permission results. checkSelfPermission calls
     * shouldShowRationale before issuing the request, setPermissionCallback through
     * requestPermissions, and onRationaleResult afterwards. The settings-screen checks call
     * setResultCallback before startActivityForResult.
     */
    public interface PermissionRequestHost {
        void onRationaleResult(@Nullable String permission, List<String> permissions, boolean rationale);

        void setPermissionCallback(PermissionCallback permissionCallback);

        void setResultCallback(PermissionCallback permissionCallback);

        boolean shouldShowRationale(@Nullable String permission, List<String> permissions);
    }

    /**
     * Result of getPhotosPermission. PARTIAL_GRANTED means only READ_MEDIA_VISUAL_USER_SELECTED is
     * held, not the full media set.
     */
    public enum PhotoPermissionState {
        PARTIAL_GRANTED,
        ALL_GRANTED,
        DENIED
    }

    static {
        // Raw ArrayList, but only strings are added. Because toArray is given a String[], the
        // result can be cast to String[]. The order is coarse, fine, read storage (API 16 and up),
        // then write storage.
        ArrayList permissions = new ArrayList();
        permissions.add("android.permission.ACCESS_COARSE_LOCATION");
        permissions.add("android.permission.ACCESS_FINE_LOCATION");
        if (Build.VERSION.SDK_INT >= 16) {
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        PERMISSION_INIT = (String[]) permissions.toArray(new String[0]);
    }

    /**
     * Kept for old callers. It forwards to checkSelfPermission with no anchor permission and
     * request code 1.
     */
    @Deprecated
    public static boolean CheckSelfPermission(Activity activity, String[] permissions, PermissionCallback permissionCallback) {
        return checkSelfPermission(activity, permissions, permissionCallback);
    }

    /**
     * Returns true without touching list when PermissionGrantUtils.allGranted returns true for
     * permission, or for its partial counterpart from sRelatedPermision. Otherwise permission is added, and the
     * return value is whether the system would show a rationale for it.
     */
    @TargetApi(23)
    private static boolean addPermission(Activity activity, List<String> list, String permission) {
        if (PermissionGrantUtils.allGranted(activity, new String[]{permission})) {
            return true;
        }
        // Lets a full media permission count as satisfied when only its partial counterpart is
        // granted. For example, on API 34 with READ_MEDIA_IMAGES denied but
        // READ_MEDIA_VISUAL_USER_SELECTED granted, this returns true and READ_MEDIA_IMAGES is not
        // added to the request list.
        if (getPartialPermission(permission) != null && PermissionGrantUtils.allGranted(activity, getPartialPermission(permission))) {
            return true;
        }
        list.add(permission);
        // A true result here means the permission is missing but the system would show a
        // rationale. The caller records a warning message only for a false result, which means
        // missing with no rationale.
        if (activity.shouldShowRequestPermissionRationale(permission)) {
            return true;
        }
        return false;
    }

    /**
     * Fixed-size list, fine location first. checkSelfPermission substitutes it for the collected
     * list when it widens a fine-location request.
     */
    private static List<String> buildTwoLocationPermission() {
        return Arrays.asList("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * Joins the switchToMessage text of each permission, with a separator between entries but not
     * before the first, then places the joined text into a format template. An empty list yields
     * an empty result without formatting.
     */
    public static String buildWarning(List<String> permissions) {
        StringBuilder sb = new StringBuilder();
        if (permissions.size() > 0) {
            StringBuilder messages = new StringBuilder();
            for (int i = 0; i < permissions.size(); i++) {
                if (i != 0) {
                    messages.append("");
                }
                messages.append(switchToMessage(permissions.get(i)));
            }
            sb.append(String.format("", new Object[]{messages.toString()}));
        }
        return sb.toString();
    }

    /**
     * Wraps the caller's callback in a DefaultPermissionCallback. Because of this,
     * checkSelfPermission never swaps in its own empty callback for this request. Both outcomes
     * are forwarded only when the caller passed a non-null callback.
     */
    public static void checkBluetoothPermission(Activity activity, PermissionCallback permissionCallback) {
        checkSelfPermission(activity, getBluetoothPermission(), new DefaultPermissionCallback() {
            @Override
            public final void reject() {
                super.reject();
                PermissionCallback callback = permissionCallback;
                if (callback != null) {
                    callback.reject();
                }
            }

            @Override
            public final void run() {
                super.run();
                PermissionCallback callback = permissionCallback;
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    /**
     * Returns true and calls callback(true) when running below API 23 or when the overlay
     * permission is already held. Otherwise it opens the system overlay settings screen for this
     * package and returns false without calling the callback, leaving the outcome to whoever
     * receives the activity result. Any exception also gives false.
     */
    @TargetApi(23)
    public static boolean checkOverlayPermission(Context context, PermissionCallback permissionCallback) {
        boolean granted;
        try {
            if (!isMNC() || Settings.canDrawOverlays(context)) {
                granted = true;
            } else {
                showLongToast("");
                Uri uri = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The result-aware path is taken only when the context is both an Activity and a
                // PermissionRequestHost and a callback exists. In every other case the screen is
                // opened plainly and no result is delivered back.
                if (!(context instanceof Activity) || !(context instanceof PermissionRequestHost) || permissionCallback == null) {
                    context.startActivity(intent);
                } else {
                    ((PermissionRequestHost) context).setResultCallback(permissionCallback);
                    ((Activity) context).startActivityForResult(intent, PERMISSION_REQUEST_CODE_OVERLAY);
                }
                granted = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            granted = false;
        }
        if (granted && permissionCallback != null) {
            permissionCallback.callback(true);
        }
        return granted;
    }

    /**
     * Never throws to its caller. The exception raised for a READ_CALENDAR entry is caught here
     * and converted to a stack-trace string. Null or empty lists are skipped.
     */
    private static void checkReadCalendar(List<String> permissions) {
        try {
            if (permissions != null && !permissions.isEmpty()) {
                for (String permission : permissions) {
                    if (TextUtils.equals("android.permission.READ_CALENDAR", permission)) {
                        throw new IllegalArgumentException("checkReadCalendar permission = " + permission);
                    }
                }
            }
        } catch (Throwable t) {
            Log.getStackTraceString(t);
        }
    }

    /**
     * Uses request code 1 and no callback. The return value alone tells whether every permission
     * was already granted.
     */
    public static boolean checkSelfPermission(Activity activity, String[] permissions) {
        return checkSelfPermission(activity, permissions, (PermissionCallback) null, 1);
    }

    /**
     * Same flow as checkOverlayPermission, but for the write-system-settings screen with request
     * code 1701.
     */
    @TargetApi(23)
    public static boolean checkWritingPermission(Context context, PermissionCallback permissionCallback) {
        boolean granted;
        try {
            if (!isMNC() || Settings.System.canWrite(context)) {
                granted = true;
            } else {
                showLongToast("");
                Uri uri = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", uri);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (!(context instanceof Activity) || !(context instanceof PermissionRequestHost) || permissionCallback == null) {
                    context.startActivity(intent);
                } else {
                    ((PermissionRequestHost) context).setResultCallback(permissionCallback);
                    ((Activity) context).startActivityForResult(intent, PERMISSION_REQUEST_CODE_WRITE_SETTINGS);
                }
                granted = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            granted = false;
        }
        if (granted && permissionCallback != null) {
            permissionCallback.callback(true);
        }
        return granted;
    }

    /**
     * Null-safe. True as soon as either coarse or fine location appears in the array.
     */
    private static boolean containsLocationPermission(String[] permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if ("android.permission.ACCESS_COARSE_LOCATION".equals(permission) || "android.permission.ACCESS_FINE_LOCATION".equals(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Set that getPhotosPermission(Context) tests for ALL_GRANTED. It leaves out the
     * partial-selection permission, so holding only that permission never counts as full access.
     */
    private static String[] getAllPhotosPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        }
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    /**
     * May be null. hasBluetoothPermission treats a null array as granted.
     */
    public static String[] getBluetoothPermission() {
        return PermissionGrantUtils.getBluetoothPermissions();
    }

    /**
     * From API 31, fine location is returned together with coarse because Android 12 expects both
     * to be requested together. Below API 23 the result is null. checkSelfPermission never reads
     * the array at that level.
     */
    public static String[] getFineLocationPermission() {
        if (Build.VERSION.SDK_INT >= 31) {
            return new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        } else if (Build.VERSION.SDK_INT >= 23) {
            return new String[]{"android.permission.ACCESS_FINE_LOCATION"};
        } else {
            return null;
        }
    }

    /**
     * Null below API 33, where notifications need no runtime grant.
     */
    public static String[] getNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{"android.permission.POST_NOTIFICATIONS"};
        }
        return null;
    }

    /**
     * Returns a new one-element array on each call, or null when the permission has no related
     * entry.
     */
    private static String[] getPartialPermission(String permission) {
        if (sRelatedPermision.containsKey(permission)) {
            return new String[]{sRelatedPermision.get(permission)};
        }
        return null;
    }

    /**
     * Returns the same shared array on every call, not a copy, so any write by a caller is seen by
     * all later callers.
     */
    public static String[] getPermissionInit() {
        return PERMISSION_INIT;
    }

    /**
     * Permissions to request for photo access. On API 34 and up this adds the partial-selection
     * and media-location permissions, so the user can choose between full and limited access.
     */
    public static String[] getPhotosPermission() {
        if (Build.VERSION.SDK_INT >= UPSIDE_DOWN_CAKE) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", READ_MEDIA_VISUAL_USER_SELECTED, "android.permission.ACCESS_MEDIA_LOCATION"};
        } else if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        } else {
            return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        }
    }

    /**
     * On API 33 and up audio needs its own media permission. Older levels fall back to the storage
     * permission.
     */
    public static String[] getReadAudioPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{"android.permission.READ_MEDIA_AUDIO"};
        }
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    /**
     * Builds a new list on every call. Its entries depend on the API level.
     */
    public static List<String> getWarningWhiteList() {
        return new ArrayList<String>() {
            {
                add("android.permission.ACCESS_COARSE_LOCATION");
                add("android.permission.ACCESS_FINE_LOCATION");
                add("android.permission.WRITE_EXTERNAL_STORAGE");
                add("android.permission.READ_EXTERNAL_STORAGE");
                add("android.permission.WRITE_CALENDAR");
                if (Build.VERSION.SDK_INT >= 31) {
                    add("android.permission.BLUETOOTH_SCAN");
                    add("android.permission.BLUETOOTH_CONNECT");
                    add("android.permission.BLUETOOTH_ADVERTISE");
                }
                if (Build.VERSION.SDK_INT >= 33) {
                    add("android.permission.READ_MEDIA_IMAGES");
                    add("android.permission.READ_MEDIA_VIDEO");
                    add("android.permission.READ_MEDIA_AUDIO");
                    add("android.permission.POST_NOTIFICATIONS");
                }
                if (Build.VERSION.SDK_INT >= UPSIDE_DOWN_CAKE) {
                    add(PermissionUtil.READ_MEDIA_VISUAL_USER_SELECTED);
                }
                add("com.android.permission.SEND_BEIDOU_SMS");
                add("com.android.permission.RECEIVE_BEIDOU_SMS");
                add("com.android.permission.SEND_TIANTONG_SMS");
                add("com.android.permission.RECEIVE_TIANTONG_SMS");
            }
        };
    }

    /**
     * Opens this app's details screen in system settings and returns true. If that start throws,
     * the error is printed, the general settings screen is opened instead, and the method returns
     * false. A null context returns false at once.
     */
    public static boolean gotoPermissionSetting(Context context) {
        if (context == null) {
            return false;
        }
        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
        Intent detailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(detailsIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent("android.settings.SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return false;
        }
    }

    /**
     * Takes the permission and result arrays of a runtime-permission response. If either array is
     * null, nothing happens. Every result is reported, but only batches that include a location
     * permission are broadcast.
     */
    public static void handleRequestPermissionResult(String[] permissions, int[] grantResults) {
        if (permissions != null && grantResults != null) {
            reportBehaviorTracker(permissions, grantResults);
            if (containsLocationPermission(permissions)) {
                notifyRequestPermissionResult(ACTION_RESPOND_LOCATION_PERMISSION, permissions, grantResults);
            }
        }
    }

    /**
     * False when the global application is missing or the googlePlayOpt debug flag is set. Below
     * API 29 background location is not a separate permission, so the method returns true.
     */
    @TargetApi(29)
    public static boolean hasBackgroundLocation() {
        Application application = AMapAppGlobal.getApplication();
        if (application == null) {
            return false;
        }
        if (DebugConstant.googlePlayOpt) {
            return false;
        }
        if (isAndroidQOrHigher()) {
            return hasSelfPermission(application, "android.permission.ACCESS_BACKGROUND_LOCATION");
        }
        return true;
    }

    /**
     * A null permission array from PermissionGrantUtils.getBluetoothPermissions() counts as granted.
     */
    public static boolean hasBluetoothPermission(Context context) {
        String[] bluetoothPermissions = PermissionGrantUtils.getBluetoothPermissions();
        return bluetoothPermissions == null || PermissionGrantUtils.allGranted(context, bluetoothPermissions);
    }

    /**
     * Returns true as soon as any one permission is granted, since 0 is
     * PackageManager.PERMISSION_GRANTED. An empty array gives false on API 23 and up. Below API 23
     * the result is always true.
     */
    public static boolean hasOneOrMorePermission(Context context, String[] permissions) {
        if (!isMNC()) {
            return true;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) == 0) {
                return true;
            }
        }
        return false;
    }

    @TargetApi(23)
    public static boolean hasOverlayPermission(Context context) {
        if (!isMNC()) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * Uses getReadAudioPermission, so on devices below API 33 it checks the storage permission
     * instead.
     */
    public static boolean hasReadAudioPermission(Context context) {
        return PermissionGrantUtils.allGranted(context, getReadAudioPermission());
    }

    /**
     * Checks against the global application context rather than a caller-supplied one.
     */
    @TargetApi(23)
    public static boolean hasReadExternalStorage() {
        if (!isMNC()) {
            return true;
        }
        return hasSelfPermission(AMapAppGlobal.getApplication(), "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * Checks fine location directly. Unlike hasSelfPermission(Context, String), it does not accept
     * coarse location in its place on API 31 and up.
     */
    public static boolean hasSelfFineLocationPermission(Context context) {
        if (!isMNC()) {
            return true;
        }
        return context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0;
    }

    @TargetApi(23)
    public static boolean hasSelfPermission(Context context, String permission) {
        if (!isMNC()) {
            return true;
        }
        // From Android 12 on, fine location counts as held once coarse location is granted
        if ("android.permission.ACCESS_FINE_LOCATION".equals(permission) && Build.VERSION.SDK_INT >= 31) {
            return context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0;
        }
        return context.checkSelfPermission(permission) == 0;
    }

    /**
     * Delegates straight to PermissionGrantUtils.allGranted. The pre-23 shortcut and the
     * coarse-for-fine rule of the single-permission overload are not applied here.
     */
    @TargetApi(23)
    public static boolean hasSelfPermission(Context context, String[] permissions) {
        return PermissionGrantUtils.allGranted(context, permissions);
    }

    @TargetApi(23)
    public static boolean hasWriteExternalStorage() {
        if (!isMNC()) {
            return true;
        }
        return hasSelfPermission(AMapAppGlobal.getApplication(), "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @TargetApi(23)
    public static boolean hasWritingPermission(Context context) {
        if (!isMNC()) {
            return true;
        }
        return Settings.System.canWrite(context);
    }

    public static boolean isAndroidQOrHigher() {
        return Build.VERSION.SDK_INT >= 29;
    }

    /**
     * Any DefaultPermissionCallback subclass counts as handled by the caller, including the
     * anonymous ones created in checkBluetoothPermission and checkSelfPermission.
     */
    private static boolean isBusinessHandlePermission(PermissionCallback permissionCallback) {
        return permissionCallback instanceof DefaultPermissionCallback;
    }

    /**
     * True whenever fine location is present, with or without coarse. Coarse alone, or a null
     * list, gives false.
     */
    private static boolean isFineAndCoarsePermission(List<String> list) {
        if (list == null) {
            return false;
        }
        if (list.contains("android.permission.ACCESS_FINE_LOCATION") && list.contains("android.permission.ACCESS_COARSE_LOCATION")) {
            return true;
        }
        if (list.contains("android.permission.ACCESS_FINE_LOCATION")) {
            return true;
        }
        return false;
    }

    /**
     * API 23 is the first level with runtime permissions. Every check guarded by this method
     * reports granted below it.
     */
    public static boolean isMNC() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * setPackage limits delivery to receivers inside this app. The extras carry the permission
     * names and results in matching order. The global application must already exist, because its
     * package name and sendBroadcast are used directly.
     */
    private static void notifyRequestPermissionResult(@NonNull String action, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Context application = AMapAppGlobal.getApplication();
        Intent intent = new Intent(action);
        intent.setPackage(application.getPackageName());
        intent.putExtra("extra_permissions", permissions);
        intent.putExtra("extra_results", grantResults);
        application.sendBroadcast(intent);
    }

    /**
     * True only when permission has a related permission and that permission appears in permissions with a
     * result of 0 (granted). grantResults must be at least as long as permissions at the matching index.
     */
    public static boolean partialPermisionCheck(String permission, String[] permissions, int[] grantResults) {
        if (TextUtils.isEmpty(permission) || permissions == null || grantResults == null) {
            return false;
        }
        Set<String> keySet = sRelatedPermision.keySet();
        if (keySet == null || !keySet.contains(permission)) {
            return false;
        }
        // Only the first match in permissions is checked. For example, with permission
        // READ_MEDIA_IMAGES on API 34, permissions {READ_MEDIA_IMAGES,
        // READ_MEDIA_VISUAL_USER_SELECTED} and results {-1, 0}, the related entry is at index 1
        // and its result is 0, so the method returns true.
        String relatedPermission = sRelatedPermision.get(permission);
        for (int i = 0; i < permissions.length; i++) {
            if (TextUtils.equals(relatedPermission, permissions[i])) {
                return grantResults[i] == 0;
            }
        }
        return false;
    }

    private static void reportBehaviorTracker(String[] permissions, int[] grantResults) {
        // A batch whose arrays differ in length is skipped entirely rather than reported with
        // mismatched results.
        if (permissions.length == grantResults.length) {
            for (int i = 0; i < permissions.length; i++) {
                // Each known permission is reported with a type label and a "type-sub" subtype,
                // built with StringBuilderUtils. Camera, audio and media location use the type as
                // the subtype too. Any other permission is reported under its raw name for both.
                switch (permissions[i]) {
                    case "android.permission.ACCESS_FINE_LOCATION": {
                        String type = PERMISSION_LOCATION;
                        reportUT(type, StringBuilderUtils.concat(type, "-").append(PERMISSION_FINE).toString(), grantResults[i]);
                        break;
                    }
                    case "android.permission.BLUETOOTH_CONNECT": {
                        String type = PERMISSION_BLUETOOTH;
                        reportUT(type, StringBuilderUtils.concat(type, "-").append(PERMISSION_CONNECT).toString(), grantResults[i]);
                        break;
                    }
                    case "android.permission.READ_EXTERNAL_STORAGE": {
                        String type = PERMISSION_STORAGE;
                        reportUT(type, StringBuilderUtils.concat(type, "-").append(PERMISSION_READ).toString(), grantResults[i]);
                        break;
                    }
                    case "android.permission.ACCESS_COARSE_LOCATION": {
                        String type = PERMISSION_LOCATION;
                        reportUT(type, StringBuilderUtils.concat(type, "-").append(PERMISSION_COARSE).toString(), grantResults[i]);
                        break;
                    }
                    case "android.permission.CALL_PHONE": {
                        String type = PERMISSION_PHONE;
                        reportUT(type, StringBuilderUtils.concat(type, "-").append(PERMISSION_CALL).toString(), grantResults[i]);
                        break;
                    }
                    case "android.permission.CAMERA": {
                        String type = PERMISSION_CAMERA;
                        reportUT(type, type, grantResults[i]);
                        break;
                    }
                    case "android.permission.WRITE_CALENDAR": {
                        String type = PERMISSION_CALENDAR;
                        reportUT(type, StringBuilderUtils.concat(type, "-").append(PERMISSION_WRITE).toString(), grantResults[i]);
                        break;
                    }
                    case "android.permission.BLUETOOTH_ADVERTISE": {
                        String type = PERMISSION_BLUETOOTH;
                        reportUT(type, StringBuilderUtils.concat(type, "-").append(PERMISSION_ADVERTISE).toString(), grantResults[i]);
                        break;
                    }
                    case "android.permission.WRITE_EXTERNAL_STORAGE": {
                        String type = PERMISSION_STORAGE;
                        reportUT(type, StringBuilderUtils.concat(type, "-").append(PERMISSION_WRITE).toString(), grantResults[i]);
                        break;
                    }
                    case "android.permission.RECORD_AUDIO": {
                        String type = PERMISSION_AUDIO;
                        reportUT(type, type, grantResults[i]);
                        break;
                    }
                    case "android.permission.BLUETOOTH_SCAN": {
                        String type = PERMISSION_BLUETOOTH;
                        reportUT(type, StringBuilderUtils.concat(type, "-").append(PERMISSION_SCAN).toString(), grantResults[i]);
                        break;
                    }
                    case "android.permission.ACCESS_MEDIA_LOCATION": {
                        String type = PERMISSION_MEDIA_LOCATION;
                        reportUT(type, type, grantResults[i]);
                        break;
                    }
                    default: {
                        String type = permissions[i];
                        reportUT(type, type, grantResults[i]);
                        break;
                    }
                }
            }
        }
    }

    /**
     * A grantResult of 0 is reported as granted and any other value as denied. Every event goes to
     * the behaviour service under one fixed event id.
     */
    private static void reportUT(String type, String subtype, int grantResult) {
        HashMap params = StringMapUtils.mapOf("type", type, "subtype", subtype);
        params.put("grantResult", grantResult == 0 ? PERMISSION_GRANTED : PERMISSION_DENIED);
        AppInterfaces.getBehaviorService().controlHit("amap.P01372.0.D001", params);
    }

    /**
     * A null callback makes the method do nothing. Below API 29 it reports granted, and with the
     * googlePlayOpt flag it reports denied. Otherwise it requests background location on the
     * current top activity, wrapping the callback in a PermissionUtils.RequestCallback.
     */
    @TargetApi(29)
    public static void requestBackgroundLocation(PermissionUtils.PermissionResultCallback permissionResultCallback) {
        if (permissionResultCallback != null) {
            if (isAndroidQOrHigher()) {
                if (DebugConstant.googlePlayOpt) {
                    permissionResultCallback.onDenied();
                } else {
                    PermissionUtils.RequestCallback permissionCallback = new PermissionUtils.RequestCallback(new PermissionUtils.PermissionRequest("android.permission.ACCESS_BACKGROUND_LOCATION"), permissionResultCallback);
                    checkSelfPermission(AMapAppGlobal.getTopActivity(), new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, permissionCallback);
                }
            } else {
                permissionResultCallback.onGranted();
            }
        }
    }

    /**
     * The callback is stored on the host before the request is issued, so it is already in place
     * when the result arrives. An activity that is not a host gets the request but no stored
     * callback. Activity.requestPermissions needs API 23, and the callers shown reach this method
     * only on API 23 and up.
     */
    private static void requestPermissions(Activity activity, int requestCode, List<String> permissions, PermissionCallback permissionCallback) {
        if (activity instanceof PermissionRequestHost) {
            ((PermissionRequestHost) activity).setPermissionCallback(permissionCallback);
        }
        activity.requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
    }

    /**
     * Same pattern as requestBackgroundLocation, but for reading storage. Below API 23 the
     * callback is told granted at once.
     */
    @TargetApi(23)
    public static void requestReadExternalStorage(PermissionUtils.PermissionResultCallback permissionResultCallback) {
        if (permissionResultCallback != null) {
            if (isMNC()) {
                PermissionUtils.RequestCallback permissionCallback = new PermissionUtils.RequestCallback(new PermissionUtils.PermissionRequest("android.permission.READ_EXTERNAL_STORAGE"), permissionResultCallback);
                checkSelfPermission(AMapAppGlobal.getTopActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, permissionCallback);
            } else {
                permissionResultCallback.onGranted();
            }
        }
    }

    /**
     * Mirrors requestReadExternalStorage for writing storage.
     */
    @TargetApi(23)
    public static void requestWriteExternalStorage(PermissionUtils.PermissionResultCallback permissionResultCallback) {
        if (permissionResultCallback != null) {
            if (isMNC()) {
                PermissionUtils.RequestCallback permissionCallback = new PermissionUtils.RequestCallback(new PermissionUtils.PermissionRequest("android.permission.WRITE_EXTERNAL_STORAGE"), permissionResultCallback);
                checkSelfPermission(AMapAppGlobal.getTopActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionCallback);
            } else {
                permissionResultCallback.onGranted();
            }
        }
    }

    /**
     * Acts only on API 34 and up, and only when access is partial. Requesting the three media
     * permissions again lets the user change the selected photos. In any other state nothing is
     * requested and the callback is not called.
     */
    public static void showLimitedPhotoPicker(@NonNull Activity activity, @NonNull PermissionCallback permissionCallback) {
        if (Build.VERSION.SDK_INT >= UPSIDE_DOWN_CAKE) {
            if (PhotoPermissionState.PARTIAL_GRANTED == getPhotosPermission(activity)) {
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add("android.permission.READ_MEDIA_IMAGES");
                permissions.add("android.permission.READ_MEDIA_VIDEO");
                permissions.add(READ_MEDIA_VISUAL_USER_SELECTED);
                requestPermissions(activity, 1, permissions, permissionCallback);
            }
        }
    }

    private static void showLongToast(String message) {
        ToastHelper.showLongToast(message);
    }

    /**
     * Reports one of two fixed status strings, depending on whether fine location is held. It uses
     * the global application as the context.
     */
    public static void statsIfFineLocation() {
        String status = hasSelfFineLocationPermission(AMapAppGlobal.getApplication()) ? "\u5f00\u542f" : "\u672a\u5f00\u542f";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("status", status);
        AppInterfaces.getBehaviorService().customHit("amap.P00589.0.B017", hashMap);
    }

    /**
     * Fine and coarse location share one label, and read and write storage share another. A
     * permission with no mapping falls through to the final literal, which checkSelfPermission
     * then replaces with its own default.
     */
    private static String switchToMessage(String permission) {
        if (permission.equals("android.permission.CAMERA")) {
            return PERMISSION_CAMERA;
        }
        if (permission.equals("android.permission.ACCESS_COARSE_LOCATION") || permission.equals("android.permission.ACCESS_FINE_LOCATION")) {
            return PERMISSION_LOCATION;
        }
        if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE") || permission.equals("android.permission.READ_EXTERNAL_STORAGE")) {
            return PERMISSION_STORAGE;
        }
        if (permission.equals("android.permission.RECORD_AUDIO")) {
            return PERMISSION_AUDIO;
        }
        if (permission.equals("android.permission.READ_SMS")) {
            return PERMISSION_READ_SMS;
        }
        return permission.equals("android.permission.SEND_SMS") ? PERMISSION_SEND_SMS : "";
    }

    /**
     * Base result callback. callback(boolean) sends true to run() and false to reject(), and the
     * no-argument callback() counts as granted. Subclasses override run and reject, which do
     * nothing by default.
     */
    public static class PermissionCallback {
        public void callback() {
            callback(true);
        }

        public void reject() {
        }

        public void run() {
        }

        public void callback(boolean granted) {
            if (granted) {
                run();
            } else {
                reject();
            }
        }
    }

    // Marks a callback whose caller handles the location permission request itself
    public static class DefaultPermissionCallback extends PermissionCallback {
    }

    /**
     * Shorter overloads leave the anchor permission null and use request code 1, unless a code is
     * passed in.
     */
    public static boolean checkSelfPermission(Activity activity, String[] permissions, PermissionCallback permissionCallback) {
        return checkSelfPermission(activity, null, permissions, permissionCallback);
    }

    @TargetApi(23)
    public static boolean checkSelfPermission(Activity activity, String[] permissions, PermissionCallback permissionCallback, int requestCode) {
        return checkSelfPermission(activity, null, permissions, permissionCallback, requestCode);
    }

    public static boolean checkSelfPermission(Activity activity, String permission, String[] permissions, PermissionCallback permissionCallback) {
        return checkSelfPermission(activity, permission, permissions, permissionCallback, 1);
    }

    @TargetApi(23)
    public static boolean checkSelfPermission(Activity activity, @Nullable String permission, String[] permissions, PermissionCallback permissionCallback, int requestCode) {
        boolean granted = false;
        if (isMNC()) {
            ArrayList<String> messages = new ArrayList<>();
            ArrayList<String> missing = new ArrayList<>();
            // permissionsToRequest starts as the same list as missing but may be replaced at 738, so the
            // size test at 733 always reads the list built by addPermission.
            List<String> permissionsToRequest = missing;
            // The array must be non-null on API 23 and up. Each permission that is missing with no
            // rationale adds one message.
            for (String requested : permissions) {
                if (!addPermission(activity, permissionsToRequest, requested)) {
                    String message = switchToMessage(requested);
                    if (TextUtils.isEmpty(message)) {
                        message = "";
                    }
                    messages.add(message);
                }
            }
            // For example, a request for {CAMERA, ACCESS_FINE_LOCATION} with the camera already
            // granted and fine location never asked leaves missing as {fine} and messages with one
            // location entry.
            if (missing.size() > 0) {
                PermissionCallback requestCallback;
                // messages holds one entry per permission that was added without a rationale. If
                // fine location is among those being requested and the caller passed a plain
                // PermissionCallback, the request becomes fine plus coarse, and an empty
                // DefaultPermissionCallback goes to the host in place of the caller's.
                if (permissionCallback != null && messages.size() > 0 && isFineAndCoarsePermission(permissionsToRequest) && !isBusinessHandlePermission(permissionCallback)) {
                    requestCallback = new DefaultPermissionCallback() {
                    };
                    permissionsToRequest = buildTwoLocationPermission();
                } else {
                    requestCallback = permissionCallback;
                }
                boolean isHost = activity instanceof PermissionRequestHost;
                // Rationale state is read before requestPermissions runs, then handed back to the
                // host through onRationaleResult after the request.
                boolean rationale = isHost ? ((PermissionRequestHost) activity).shouldShowRationale(permission, permissionsToRequest) : false;
                if (messages.size() > 0) {
                    requestPermissions(activity, requestCode, permissionsToRequest, requestCallback);
                } else {
                    requestPermissions(activity, requestCode, permissionsToRequest, requestCallback);
                }
                // Runs after the request has been issued, so it does not affect what is requested.
                checkReadCalendar(permissionsToRequest);
                if (isHost) {
                    ((PermissionRequestHost) activity).onRationaleResult(permission, permissionsToRequest, rationale);
                }
            } else {
                granted = true;
            }
        } else {
            granted = true;
        }
        // This is the only place the caller's callback is called directly. On the request path it
        // runs only if the host calls it.
        if (granted && permissionCallback != null) {
            permissionCallback.callback(true);
        }
        return granted;
    }

    /**
     * Full access is checked first, so a device holding both the full and the partial permissions
     * reports ALL_GRANTED.
     */
    public static PhotoPermissionState getPhotosPermission(@NonNull Context context) {
        if (PermissionGrantUtils.allGranted(context, getAllPhotosPermission())) {
            return PhotoPermissionState.ALL_GRANTED;
        }
        if (PermissionGrantUtils.allGranted(context, new String[]{READ_MEDIA_VISUAL_USER_SELECTED})) {
            return PhotoPermissionState.PARTIAL_GRANTED;
        }
        return PhotoPermissionState.DENIED;
    }

    /**
     * Same as the two-argument overload, but there is no callback to notify.
     */
    public static boolean checkWritingPermission(Context context) {
        return checkWritingPermission(context, (PermissionCallback) null);
    }
}
