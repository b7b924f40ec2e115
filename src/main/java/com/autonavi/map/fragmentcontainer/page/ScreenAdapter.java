/*
 * Classifies the current Activity's screen as phone or pad and decides whether it may rotate and
 * whether pages use a full-width layout or a narrower split ("dynamic") panel, then computes the
 * content rectangle for that layout. The device class comes from the integer resource
 * R.integer.screenType mapped through ScreenType, and the pixel thresholds come from dimension
 * resources cached in static fields by ensureEdgeWidths. getRectInfo is the main entry: it picks
 * split or full, then getSplitRect, cropContentRect, the amend methods and ensureMaxSplitWidth
 * reshape a Rect that is wrapped in a RectInfo with the safe area. Split support means
 * calculateSplitWidth returns a width different from the one passed in. The public static flags
 * isForbidRotation and isSpecialSplitDevice are shared state, and updateSpecialSplitDevice writes
 * the second.
 */
package com.autonavi.map.fragmentcontainer.page;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.AppInterfaces;
import com.amap.api.services.network.WindowRectUtils;
import com.amap.api.services.network.MvpActivityContext;
import com.amap.api.services.network.PageLog;
import com.amap.api.services.network.ScreenAdapterTrace;
import com.autonavi.foundation.utils.MapSharePreference;
import com.amap.cloudconfig.api.ICloudConfigService;
import com.valdevia.global.AMapAppGlobal;
import com.autonavi.common.utils.DebugConstant;
import com.autonavi.map.fragmentcontainer.page.split.EdgeInsert;
import com.autonavi.map.fragmentcontainer.page.split.RectInfo;
import com.autonavi.map.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.map.fragmentcontainer.page.utils.SafeAreaManager;
import com.autonavi.map.mvp.framework.IMvpActivityContext;
import com.cynetia.solution.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 屏幕适配类：对物理屏幕参数进行处理，本类所有API与Activity上下文强相关
 * </p>
 */
public class ScreenAdapter {

    public static final String TAG = "ScreenAdapter";
    
    /**
     * Fraction of width given to the split panel: the large-pad ratio applies at or above
     * sPadEdgeScreenSplitWidth, and the other three apply to narrower pads, whitelisted
     * special-band pads and phones.
     */
    private static final double PAD_LARGE_SCREEN_SPLIT_RATIO = 0.45;
    private static final double PAD_SMALL_SCREEN_SPLIT_RATIO = 0.5;
    private static final double PAD_SPECIAL_SCREEN_SPLIT_RATIO = 0.5;
    private static final double PHONE_SCREEN_SPLIT_RATIO = 0.5;

    /**
     * 横竖屏旋转云控
     */
    public static boolean isForbidRotation = false;

    /**
     * 特殊分屏设备云控白名单
     */
    public static boolean isSpecialSplitDevice = false;

    /**
     * 云控模块：特殊分屏设备白名单
     */
    public static final String MODULE_GD_SPECIAL_SPLIT_DEVICE = "gd_special_split_device";

    /**
     * 云控开关：JsonObject.should_split = 1
     */
    public static final String SHOULD_SPLIT = "should_split";

    /**
     * Types whose value is at least PHONE_LARGE's 2 count as split-capable devices, so PHONE_LARGE
     * and every pad type (10 to 12) qualify while PHONE_SMALL and PHONE_MEDIUM do not.
     */
    private static final ScreenAdapter.ScreenType MIN_SPLIT_SCREEN_TYPE = ScreenType.PHONE_LARGE;

    /**
     * Sentinel for a threshold not yet read from resources; ensureEdgeWidths only loads a field
     * while it still holds this value.
     */
    private static final int UNSPECIFIED_WIDTH = -1;

    /**
     * Pixel thresholds in px, truncated from float dimensions, filled lazily by ensureEdgeWidths
     * and never re-read once set, so later configuration changes do not update them.
     */
    private static int sPadMaxScreenSplitWidth = UNSPECIFIED_WIDTH;

    private static int sPadEdgeScreenSplitWidth = UNSPECIFIED_WIDTH;

    private static int sPadMinScreenSplitWidth = UNSPECIFIED_WIDTH;

    private static int sPadSpecialMinScreenSplitWidth = UNSPECIFIED_WIDTH;

    private static int sPhoneMinScreenSplitWidth = UNSPECIFIED_WIDTH;
    private static int sMaxContentSplitWidth = UNSPECIFIED_WIDTH;

    /**
     * 本地开关：横竖屏旋转开关SP key
     */
    public static final String SP_KEY_SCREEN_ROTATE_CHECK = "sp_key_screen_rotate_check";

    /**
     * Phone values occupy 0 to 2 and pad values 10 to 12, so callers classify devices with plain
     * numeric comparisons (>= PAD_SMALL, <= PHONE_LARGE) rather than by listing members.
     */
    public enum ScreenType {
        PHONE_SMALL(0),
        PHONE_MEDIUM(1),
        PHONE_LARGE(2),
        PAD_SMALL(10),
        PAD_MEDIUM(11),
        PAD_LARGE(12);
        private final int value;

        ScreenType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Maps a raw resource integer back to a member by value. An unknown value such as 5 throws
         * in debug builds, and in release builds it is logged and becomes PHONE_SMALL.
         */
        public static ScreenType getType(int type) {
            if (type == PHONE_SMALL.getValue()) {
                return PHONE_SMALL;
            } else if (type == PHONE_MEDIUM.getValue()) {
                return PHONE_MEDIUM;
            } else if (type == PHONE_LARGE.getValue()) {
                return PHONE_LARGE;
            } else if (type == PAD_SMALL.getValue()) {
                return PAD_SMALL;
            } else if (type == PAD_MEDIUM.getValue()) {
                return PAD_MEDIUM;
            } else if (type == PAD_LARGE.getValue()) {
                return PAD_LARGE;
            }
            if (DebugConstant.DEBUG) {
                throw new IllegalStateException("Unexpected value: " + type);
            } else {
                PageLog.log("E", TAG, "ScreenType.getType(), Unexpected value: " + type);
                return PHONE_SMALL;
            }
        }
    }

    /**
     * 动态其实就是分屏，否则就是全屏
     */
    public enum Style {
        full,
        dynamic
    }

    /**
     * Returns UNSPECIFIED so the system may rotate the Activity when rotation is allowed, and
     * locks to portrait otherwise.
     */
    public static int getAMapDefaultScreenOrientation(@NonNull Activity activity) {
        return ScreenAdapter.isSupportAutoRotate(activity) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Pads rotate unless the cloud flag forbids it. Phones rotate only in debug builds with the
     * local SP switch on, so release phones are always portrait.
     */
    public static boolean isSupportAutoRotate(@NonNull Activity activity) {
        if (isPad(activity)) {
            return !isForbidRotation;
        }
        ScreenAdapterTrace.trace();
        return DebugConstant.DEBUG && new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences)
                .getBooleanValue(SP_KEY_SCREEN_ROTATE_CHECK, false);
    }

    /**
     * Builds a human-readable diagnostic of rotation and split support for debugging; a null
     * Activity yields an empty string.
     */
    public static String getDebugInfo(Activity activity) {
        if (activity == null) {
            return new StringBuilder().toString();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\n\n\n屏幕方向: 「");
        Configuration configuration = activity.getResources().getConfiguration();
        stringBuilder.append(configuration.orientation);
        stringBuilder.append("」(0:未指定,1:竖屏,2:横屏)\n");
        stringBuilder.append("是否支持横竖屏旋转: 「");
        boolean isSupportAutoRotate = ScreenAdapter.isSupportAutoRotate(activity);
        stringBuilder.append(isSupportAutoRotate ? "是" : "否");
        stringBuilder.append("」");
        if (!isSupportAutoRotate) {
            stringBuilder.append("\n  不支持横竖屏旋转的原因：「");
            // Reads the system auto-rotate setting, with a missing value treated as 0 (off). This
            // is checked before the pad and phone branches, so when auto-rotate is off only that
            // reason is reported.
            boolean isAutoRotate =  Settings.System.getInt(activity.getContentResolver(),
                    "accelerometer_rotation", 0) == 1 ? true : false;
            if (!isAutoRotate) {
                stringBuilder.append("未开启系统横竖屏旋转」(解决方法：系统设置路径：\"下拉系统设置 - 自动旋转\")");
            } else if (isPad(activity)) {
                if (ScreenAdapter.isForbidRotation) {
                    stringBuilder.append("在pad云控黑名单中」(解决方法：查看/修改云控，云控路径：\"gd_forbid_rotation/is_forbid\")");
                }
            } else { // not pad
                ScreenAdapterTrace.trace();
                stringBuilder.append("未在phone云控白名单中」(解决方法：查看/修改云控，云控路径：\"amap_basemap_config/phone_support_rotate\")");
            }
        } else {
            // Rotation is supported here, so the report says whether the local SP switch forced it
            // on.
            boolean isUserRotate = new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences)
                    .getBooleanValue(SP_KEY_SCREEN_ROTATE_CHECK, false);
            if (isUserRotate) {
                stringBuilder.append("\n  支持横竖屏旋转的特殊原因：「通过彩蛋强制开启了横竖屏旋转」(解决方法：修改彩蛋选项。彩蛋路径：\"彩蛋选项 - 屏幕自动旋转\")");
            }
        }
        // Split support in this report is judged from the real display width, not from the
        // container width that getRectInfo uses.
        boolean isSupportSplitScreen = ScreenAdapter.isSupportSplitScreen(activity);
        int smallestScreenWidth = configuration.smallestScreenWidthDp;
        int screenWidth = configuration.screenWidthDp;
        int screenHeight = configuration.screenHeightDp;
        stringBuilder.append("\n\n是否支持分屏: 「");
        stringBuilder.append(isSupportSplitScreen ? "是" : "否");
        stringBuilder.append("」");
        if (!isSupportSplitScreen) {
            stringBuilder.append("\n  不支持分屏的原因：「");
            // Separates a device class below PHONE_LARGE from a device that qualifies but whose
            // current width yields no split.
            if (!ScreenAdapter.isSupportSplitDevice(activity)) {
                stringBuilder.append("设备sw值不满足分屏条件」(具体原因：最低sw为 390dp, 当前设备sw为: ");
                stringBuilder.append(smallestScreenWidth);
                stringBuilder.append("dp。解决方案：换一台硬件支持的手机或者在开发者选项中修改sw值)");
            } else {
                stringBuilder.append("设备当前屏幕宽度不满足分屏条件」(具体原因：当前设备宽度w为: ");
                stringBuilder.append(screenWidth);
                stringBuilder.append("dp。解决方案：旋转屏幕试试，从竖屏转到横屏)");
            }
        }
        // Reports the cached whitelist flag without refreshing it from cloud config, so it may lag
        // until a pad width falls in the special band.
        stringBuilder.append("\n  是否在特殊分屏云控白名单内(600-680dp): 「")
                .append(isSpecialSplitDevice ? "是" : "否")
                .append("」(云控路径：\"gd_special_split_device/should_split\")");
        stringBuilder.append("\n\n设备dp值： 「sw: ").append(smallestScreenWidth)
                .append("dp, w: ").append(screenWidth).append("dp, h: ").append(screenHeight).append("dp」\n\n");
        return stringBuilder.toString();
    }

    @NonNull
    public static RectInfo getRectInfo(@NonNull Activity activity, Style style, boolean isDynamicHasStatusBar, boolean isContainerPage) {
        Rect containerRect;
        final IMvpActivityContext activityContext = AMapPageUtil.getMVPActivityContext();
        // For an MvpActivityContext the container rect is empty, otherwise null. The split
        // path turns either into an empty copy and falls back to screen size. The full path
        // replaces either with WindowRectUtils.getWindowRect(activity).
        if (activityContext instanceof MvpActivityContext) {
            // 容器未就绪时使用空矩形
            PageLog.log("E", "MvpActivityContext", "getContainerContentRect, mContainer == null");
            containerRect = new Rect();
        } else {
            containerRect = null;
        }
        // 获取安全区，左右取较大值
        final EdgeInsert safeArea = ScreenAdapter.getSafeArea();
        // Left and right insets are both set to the larger of the two, so later cropping and
        // margin fixes treat both sides alike; the EdgeInsert object itself is changed.
        safeArea.right = safeArea.left = Math.max(safeArea.left, safeArea.right);
        // 取出矩形信息，计算rect，安全区，全屏or分屏
        if (style == Style.dynamic && isSupportSplitWidthByViewWidth(activity)) {
            return getSplitScreenRectInfo(activity, isContainerPage, containerRect, safeArea);
        } else {
            // An empty container rect is passed as null so the full path uses the window rect
            // instead of a zero-size area.
            return getFullScreenRectInfo(activity, isDynamicHasStatusBar,
                    containerRect == null || containerRect.isEmpty() ? null : containerRect, safeArea);
        }
    }

    /**
     * 获取安全区尺寸
     */
    @NonNull
    public static EdgeInsert getSafeArea() {
        // Delegates to the SafeAreaManager singleton; getRectInfo changes the returned object.
        final SafeAreaManager safeAreaManager = SafeAreaManager.getInstance();
        return safeAreaManager.getSafeArea();
    }

    /**
     * 以最上层Activity计算分屏区域
     */
    @Deprecated
    @NonNull
    public static Rect getDynamicScreenRect() {
        // Deprecated overloads resolve the top Activity themselves; without one they log and
        // return an empty Rect or false.
        final Activity topActivity = AMapAppGlobal.getTopActivity();
        if (topActivity == null) {
            PageLog.log("W", TAG, "getDynamicScreenRect, getTopActivity is null");
            return new Rect();
        }
        return getDynamicScreenRect(topActivity);
    }

    @Deprecated
    @NonNull
    public static Rect getDynamicScreenRect(@NonNull Activity activity) {
        // Width is split from the real display width, which includes the navigation bar, while the
        // height comes from the window rect.
        final DisplayMetrics displayMetrics = getRealMetrics(activity);
        final int screenWidth = displayMetrics.widthPixels;
        final int splitWidth = calculateSplitWidth(activity, screenWidth);
        final Rect rect = new Rect(0, 0, splitWidth, WindowRectUtils.getWindowRect(activity).height());
        if (DebugConstant.DEBUG) {
            rect.toString();
        }
        return rect;
    }

    public static DisplayMetrics getRealMetrics(@NonNull Activity activity) {
        // A null Activity is logged with the current stack trace and yields a default
        // DisplayMetrics whose sizes are zero.
        if (activity == null) {
            Throwable callStack = new Throwable();
            PageLog.log("E", TAG, "getRealMetrics, activity == null. stack = " + Log.getStackTraceString(callStack));
            return new DisplayMetrics();
        }
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Without a WindowManager or display the metrics stay unfilled (zero sizes), and callers
        // get them without any error.
        if (windowManager == null || windowManager.getDefaultDisplay() == null) {
            PageLog.log("W", TAG, "getRealMetrics failed, wm = " + windowManager);
        } else {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics); // 包含导航栏
        }
        return displayMetrics;
    }

    /**
     * 以最上层Activity检查设备类型是否支持分屏
     */
    @Deprecated
    public static boolean isSupportSplitDevice() {
        final Activity topActivity = AMapAppGlobal.getTopActivity();
        if (topActivity == null) {
            PageLog.log("W", TAG, "isSupportSplitDevice, getTopActivity is null");
            return false;
        }
        return isSupportSplitDevice(topActivity);
    }

    /**
     * 检查设备类型是否支持分屏
     */
    public static boolean isSupportSplitDevice(@NonNull Activity activity) {
        // Checks only the resource device class, not the current width.
        final ScreenType screenType = getScreenType(activity);
        return screenType.getValue() >= MIN_SPLIT_SCREEN_TYPE.getValue();
    }

    /**
     * 以最上层Activity检查设备类型与屏幕宽度是否支持分屏
     */
    @Deprecated
    public static boolean isSupportSplitScreen() {
        final Activity topActivity = AMapAppGlobal.getTopActivity();
        if (topActivity == null) {
            PageLog.log("W", TAG, "isSupportSplitScreen, getTopActivity is null");
            return false;
        }
        // Needs both the device class and the current display width; the width half is decided by
        // isSupportSplitWidth.
        return isSupportSplitDevice(topActivity) && isSupportSplitWidthByDisplayMetrics(topActivity);
    }

    /**
     * 检查设备类型与屏幕宽度是否支持分屏
     */
    public static boolean isSupportSplitScreen(@NonNull Activity activity) {
        return isSupportSplitDevice(activity) && isSupportSplitWidthByDisplayMetrics(activity);
    }

    /**
     * 检查当前设备是否支持分屏宽度：通过容器尺寸判断
     */
    public static boolean isSupportSplitWidthByViewWidth(@NonNull Activity activity) {
        final IMvpActivityContext activityContext = AMapPageUtil.getMVPActivityContext();
        // For an MvpActivityContext the container size is taken as 0 by 0, so the check runs on a
        // zero width; a zero width gives a zero split width and so reports no split unless a
        // threshold resource is zero or below.
        if (activityContext instanceof MvpActivityContext) {
            PageLog.log("E", "MvpActivityContext", "getContainerSize, mContainer == null");
            final Size containerSize = new Size(0, 0);
            return isSupportSplitWidth(activity, containerSize.getWidth());
        }
        PageLog.log("W", TAG, "isSupportSplitWidthByDisplayMetrics, " +
                "get size failed, call isSupportSplitWidthByDisplayMetrics");
        // Any other context falls back to the real display width.
        return isSupportSplitWidthByDisplayMetrics(activity);
    }

    public static boolean isSupportSplitScreenByViewWidth(@NonNull Activity activity) {
        // Same device-class check as isSupportSplitScreen, but the width comes from the container
        // path above.
        return isSupportSplitDevice(activity) && isSupportSplitWidthByViewWidth(activity);
    }

    public static boolean isSupportSplitWidthByDisplayMetrics(@NonNull Activity activity) {
        final DisplayMetrics displayMetrics = getRealMetrics(activity);
        final int screenWidth = displayMetrics.widthPixels;
        return isSupportSplitWidth(activity, screenWidth);
    }

    /**
     * 以屏幕较长边检查是否支持分屏宽度
     */
    public static boolean isDeviceLongerEdgeSupportSplit(@NonNull Activity activity) {
        // Tests the longer display edge, so the answer holds for landscape even while the device
        // is in portrait. The screen type is only read for debug builds and does not affect the
        // result.
        final ScreenType screenType = getScreenType(activity);
        final DisplayMetrics displayMetrics = getRealMetrics(activity);
        final boolean isSupportSplitWidth = isSupportSplitWidth(activity,
                Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels));
        if (DebugConstant.DEBUG) {
            screenType.name();
        }
        return isSupportSplitWidth;
    }

    private static void ensureMaxSplitWidth(@NonNull Activity activity, @NonNull Rect rect) {
        // Moves the right edge in so the width equals the cap, keeping left fixed: a rect spanning
        // 100 to 900 (800 wide) with a cap of 600 gets maxRight 200 and right 700.
        final int maxSplitContentWidth = getMaxSplitContentWidth(activity);
        if (rect.width() > maxSplitContentWidth) {
            int maxRight = rect.width() - maxSplitContentWidth;
            rect.right = rect.right - maxRight;
        }
    }

    /**
     * 在getSplitRect之后修正左边距，不小于右侧安全区
     */
    private static void amendSplitMargin(boolean isDynamicHasStatusBar, @NonNull Rect rect, EdgeInsert safeArea) {
        // Pushes the left edge to at least the right inset when status-bar insets apply; since
        // getRectInfo made left and right insets equal, this matches the left inset already added
        // by cropContentRect.
        rect.left = Math.max(rect.left, isDynamicHasStatusBar ? safeArea.right : 0);
    }

    /**
     * 全屏时修正左右边距，使左右边距一致
     */
    private static void amendFullMargin(@NonNull Rect rect, int fullWidth) {
        // Makes both margins equal to the larger one: with fullWidth 1080, left 40 and right 1080,
        // left stays max(40, 0) = 40 and right becomes 1040.
        rect.left = Math.max(rect.left, fullWidth - rect.right);
        // 以左边作为右边参考值
        rect.right = fullWidth - rect.left;
    }

    /**
     * 根据屏幕宽度计算分屏矩形，容器矩形为空时使用屏幕高度
     */
    private static Rect getSplitRect(@NonNull Activity activity, @Nullable Rect containerRect) {
        // Uses the real display size; the height is used only when the container rect is empty.
        final DisplayMetrics displayMetrics = getRealMetrics(activity);
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;

        // 计算分屏后的宽度
        final int splitWidth = calculateSplitWidth(activity, screenWidth);

        // Copies the container rect so the mutations below never touch the caller's Rect; a null
        // container becomes an empty copy.
        final Rect splitRect = new Rect(containerRect);
        // A non-empty container keeps its left, top and bottom and only gets the split width;
        // otherwise the panel starts at the origin with the full screen height.
        if (splitRect.width() != 0 && splitRect.height() != 0) {
            splitRect.right = splitRect.left + splitWidth;
        } else {
            PageLog.log("W", TAG, "getSplitRect, default use screenHeight when splitRect.width() = "
                    + splitRect.width() + " and splitRect.height() = " + splitRect.height());
            splitRect.set(0, 0, splitWidth, screenHeight);
            if (DebugConstant.DEBUG) {
                PageLog.log("W", TAG, "getSplitRect, contentRect is null, use screenHeight. splitRect = " + splitRect);
            }
        }
        if (DebugConstant.DEBUG) {
            splitRect.toString();
        }
        return splitRect;
    }

    /**
     * 计算分屏宽度，phone与pad分别处理
     */
    private static int calculateSplitWidth(@NonNull Activity activity, int screenWidth) {
        // Thresholds must be loaded first because both width calculations read the static fields.
        ensureEdgeWidths(activity);
        return isPhone(activity) ? calculatePhoneSplitWidth(screenWidth) : calculatePadSplitWidth(screenWidth);
    }

    private static void ensureEdgeWidths(@NonNull Activity activity) {
        // One try covers all six loads, so an exception leaves the remaining fields at the
        // sentinel, and they are retried on the next call.
        try {
            if (sPadMaxScreenSplitWidth == UNSPECIFIED_WIDTH) {
                sPadMaxScreenSplitWidth = (int) activity.getResources().getDimension(R.dimen.pad_max_screen_split_width);
            }
            if (sPadEdgeScreenSplitWidth == UNSPECIFIED_WIDTH) {
                sPadEdgeScreenSplitWidth = (int) activity.getResources().getDimension(R.dimen.pad_edge_screen_split_width);
            }
            if (sPadMinScreenSplitWidth == UNSPECIFIED_WIDTH) {
                sPadMinScreenSplitWidth = (int) activity.getResources().getDimension(R.dimen.pad_min_screen_split_width);
            }
            if (sPadSpecialMinScreenSplitWidth == UNSPECIFIED_WIDTH) {
                sPadSpecialMinScreenSplitWidth = (int) activity.getResources().getDimension(R.dimen.pad_special_min_screen_split_width);
            }
            if (sPhoneMinScreenSplitWidth == UNSPECIFIED_WIDTH) {
                sPhoneMinScreenSplitWidth = (int) activity.getResources().getDimension(R.dimen.phone_min_screen_split_width);
            }
            if (sMaxContentSplitWidth == UNSPECIFIED_WIDTH) {
                sMaxContentSplitWidth = (int) activity.getResources().getDimension(R.dimen.phone_max_content_split_width);
            }
        } catch (Exception e) {
            PageLog.log("E", TAG, "ensureEdgeWidths, exception = " + Log.getStackTraceString(e));
        }
    }

    private static int calculatePadSplitWidth(int screenWidth) {
        // Branches are tested in this order: below the special minimum there is no split (the
        // width comes back unchanged), and each later band assumes the earlier checks failed.
        if (screenWidth < sPadSpecialMinScreenSplitWidth) {
            return screenWidth;
        }
        // Between the special minimum and the pad minimum the panel is half the width only for
        // whitelisted devices; other devices get the unchanged width and so no split.
        if (screenWidth < sPadMinScreenSplitWidth) {
            // 特殊宽度区间：仅云控白名单设备分屏
            checkAndUpdateSpecialSplitDevice();
            if (!isSpecialSplitDevice) {
                return screenWidth;
            }
            return (int) (screenWidth * PAD_SPECIAL_SCREEN_SPLIT_RATIO);
        }
        // At or above the edge width, the width is first capped at the pad maximum and then
        // scaled: if the maximum were 1600, a 2000-pixel screen would give (int) (1600 * 0.45) =
        // 720.
        if (screenWidth >= sPadEdgeScreenSplitWidth) {
            // 判断当前屏幕宽度，小于pad最大分屏宽度，则按照screenWidth校准，大于等于时按照maxScreenSplitWidth
            final int screenSplitWidth = screenWidth < sPadMaxScreenSplitWidth ? screenWidth : sPadMaxScreenSplitWidth;
            return (int) (screenSplitWidth * PAD_LARGE_SCREEN_SPLIT_RATIO);
        }
        // Between the pad minimum and the edge width the panel is half the width, truncated: 1001
        // gives 500.
        return (int) (screenWidth * PAD_SMALL_SCREEN_SPLIT_RATIO);
    }

    private static int calculatePhoneSplitWidth(int screenWidth) {
        // Phones split in half at or above their minimum width; narrower screens return the width
        // unchanged, which isSupportSplitWidth reads as no split.
        if (screenWidth >= sPhoneMinScreenSplitWidth) {
            return (int) (screenWidth * PHONE_SCREEN_SPLIT_RATIO);
        }
        return screenWidth;
    }

    private static void checkAndUpdateSpecialSplitDevice() {
        // 检查云控：特殊分屏设备白名单
        final ICloudConfigService cloudConfigService = AppInterfaces.getCloudConfigService();
        if (cloudConfigService != null) {
            updateSpecialSplitDevice(cloudConfigService.getModuleConfig(MODULE_GD_SPECIAL_SPLIT_DEVICE));
        }
    }

    public static void updateSpecialSplitDevice(final String content) {
        // Empty content leaves the current flag as it is, rather than clearing it.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            final JSONObject map = new JSONObject(content);
            // Only should_split equal to 1 enables the whitelist; a missing key or any other
            // number sets the flag to false, and a parse error leaves it as it was.
            isSpecialSplitDevice = map.optInt(SHOULD_SPLIT, 0) == 1;
        } catch (JSONException e) {
            PageLog.log("E", TAG,"gd_special_split_device parse error: " + e.getMessage());
        }
    }

    private static boolean isSupportSplitWidth(@NonNull Activity activity, int screenWidth) {
        // Split is supported exactly when the calculated width differs from the input: a phone at
        // 1200 above its minimum gives 600, so true; an unchanged width means false.
        final int splitWidth = calculateSplitWidth(activity, screenWidth);
        return splitWidth != screenWidth;
    }

    public static boolean isPad(@NonNull Activity activity) {
        final ScreenType screenType = getScreenType(activity);
        // Pad means a value of 10 or more; since getType only returns enum members, this and
        // isPhone are never both true or both false.
        return screenType.getValue() >= ScreenType.PAD_SMALL.getValue();
    }

    public static boolean isPhone(@NonNull Activity activity) {
        final ScreenType screenType = getScreenType(activity);
        return screenType.getValue() <= ScreenType.PHONE_LARGE.getValue();
    }

    public static ScreenType getScreenType(@NonNull Activity activity) {
        // PHONE_MEDIUM is the fallback when reading the resource throws. In debug builds an
        // unknown value's IllegalStateException is caught here too, so debug gives PHONE_MEDIUM
        // while release gives PHONE_SMALL from getType.
        ScreenType screenType = ScreenType.PHONE_MEDIUM;
        try {
            screenType = ScreenType.getType(activity.getResources().getInteger(R.integer.screenType));
            // The debug block only reads values and has no effect on the result.
            if (DebugConstant.DEBUG) {
                final Configuration configuration = activity.getResources().getConfiguration();
                screenType.name();
                final int smallestScreenWidthDp = configuration.smallestScreenWidthDp;
            }
        } catch (Exception e) {
            PageLog.log("E", TAG, "getScreenType, exception = " + Log.getStackTraceString(e));
        }
        return screenType;
    }

    /**
     * 获取分屏内容的最大宽度
     */
    private static int getMaxSplitContentWidth(Activity activity) {
        // Loads the thresholds if needed before returning the cached maximum content width.
        ensureEdgeWidths(activity);
        return sMaxContentSplitWidth;
    }
    
    public static String sizeToString(int size) {
        // WRAP_CONTENT and MATCH_PARENT are negative sentinels in ViewGroup.LayoutParams, so they
        // are named instead of printed as numbers.
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return "wrap-content";
        }
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return "match-parent";
        }
        return String.valueOf(size);
    }

    /**
     * 仅调试使用
     */
    public static String debug(
            ViewGroup.LayoutParams layoutParams
    ) {
        // A null argument yields the literal "null" instead of throwing.
        if (layoutParams == null) {
            return "null";
        }
        return "ViewGroup.LayoutParams={ " +
                "width=" + sizeToString(layoutParams.width) +
                ", height=" + sizeToString(layoutParams.height) +
                " }";
    }

    @NonNull
    public static RectInfo getFullScreenRectInfo(@NonNull Activity activity, boolean isDynamicHasStatusBar, @Nullable Rect containerRect, EdgeInsert safeArea) {
        // Without a usable container the window rect is used and then changed in place by the
        // steps below.
        if (containerRect == null) {
            PageLog.log("W", TAG, "getFullScreenRectInfo, rect is null");
            containerRect = WindowRectUtils.getWindowRect(activity);
        }
        // The full width is taken from the right edge before cropping, so the later margin fix
        // measures against the uncropped size.
        final int fullWidth = containerRect.right;
        // Full layout never adds the resource margins (the last argument is false), only the safe
        // insets when the status-bar flag is set: a 0,0,1080,2340 window with insets 40 and top 80
        // becomes left 40, top 80, then right 1040 after amendFullMargin.
        ScreenAdapter.cropContentRect(activity, containerRect, safeArea, isDynamicHasStatusBar, false);
        ScreenAdapter.amendFullMargin(containerRect, fullWidth);
        final RectInfo rectInfo = new RectInfo(containerRect, safeArea, Style.full, isDynamicHasStatusBar);
        if (DebugConstant.DEBUG) {
            rectInfo.toString();
        }
        return rectInfo;
    }

    @NonNull
    public static RectInfo getSplitScreenRectInfo(@NonNull Activity activity, boolean isContainerPage, @Nullable Rect containerRect, EdgeInsert safeArea) {
        final Rect splitRect = ScreenAdapter.getSplitRect(activity, containerRect);
        // Pads never apply status-bar insets or split margins; on phones the container-page flag
        // controls both.
        final boolean isDynamicHasStatusBar = isPad(activity) ? false : isContainerPage;
        // Order matters: crop shifts left and top in, the margin fix enforces the minimum left,
        // and the width cap runs last so it measures the already-narrowed rect, for example 0..540
        // becomes 40..540 and then 40..520 under a 480 cap.
        cropContentRect(activity, splitRect, safeArea, isDynamicHasStatusBar, isDynamicHasStatusBar);
        ScreenAdapter.amendSplitMargin(isDynamicHasStatusBar, splitRect, safeArea);
        ScreenAdapter.ensureMaxSplitWidth(activity, splitRect);
        final RectInfo rectInfo = new RectInfo(splitRect, safeArea, Style.dynamic, isDynamicHasStatusBar);
        if (DebugConstant.DEBUG) {
            rectInfo.toString();
        }
        return rectInfo;
    }

    private static void cropContentRect(@NonNull Activity activity, @NonNull Rect containerRect, EdgeInsert safeArea, boolean isDynamicHasStatusBar, boolean isContainerPage) {
        // Insets count only when the status-bar flag is set; otherwise they start at zero.
        int leftSafeWidth = isDynamicHasStatusBar ? safeArea.left : 0;
        int topSafeHeight = isDynamicHasStatusBar ? safeArea.top : 0;
        int leftMarginWidth = 0;
        int topMarginHeight = 0;
        // Resource margins apply only to container pages; if they fail to load they stay 0, and
        // only the insets can apply.
        if (isContainerPage) {
            try {
                leftMarginWidth = (int) activity.getResources().getDimension(R.dimen.split_screen_content_left_margin);
                topMarginHeight = (int) activity.getResources().getDimension(R.dimen.split_screen_content_top_margin);
            } catch (Exception e) {
                PageLog.log("E", TAG, "cropContentRect, exception = " + Log.getStackTraceString(e));
            }
        }
        // Each side uses the larger of inset and margin rather than their sum.
        leftSafeWidth = Math.max(leftSafeWidth, leftMarginWidth);
        topSafeHeight = Math.max(topSafeHeight, topMarginHeight);

        // Only left and top move; right and bottom stay, so the rect shrinks rather than shifts.
        containerRect.left += leftSafeWidth;
        containerRect.top += topSafeHeight;
        if (DebugConstant.DEBUG) {
            containerRect.toString();
        }
    }
}
