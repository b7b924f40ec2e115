/*
 * Manages one process-wide overlay window that displays location log text. showFloatView must run
 * on the main thread; once overlay permission is available it creates the view, adds it through
 * the WindowManager and sets showing. appendLog forwards text only while that flag is set and a
 * view exists. A listener assigned beforehand is handed to the newly created view, and
 * isFloatViewVisible combines the shown state with the view's own SDK-log selection.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.amap.api.services.network.LogHelper;
import com.amap.bundle.location.floatview.LocationLogFloatView;
import com.amap.location.support.log.ALLog;

public final class LocationLogFloatViewManager {
    /**
     * Shared instance whose public fields are mutable, so every caller reads and changes the same
     * overlay state.
     */
    public static final LocationLogFloatViewManager INSTANCE = new LocationLogFloatViewManager();
    public boolean showing;
    public WindowManager windowManager;
    public LocationLogFloatView floatView;
    public LocationLogListener listener;

    public interface LocationLogListener {
        void onFloatViewClose();

        void onFilterGpsChanged(boolean isFilter);
    }

    /**
     * Drops the text silently when no overlay is showing.
     */
    public final void appendLog(String log) {
        if (this.showing) {
            if (this.floatView != null) {
                this.floatView.appendLog(log);
            }
        }
    }

    /**
     * Calls from any other thread, or while already showing, return without doing anything.
     */
    public final void showFloatView(Activity activity) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            int nextInt;
            if (!this.showing) {
                // nextInt acts as a permission flag: 1 to proceed, 0 to stop. Below API 23 there
                // is no runtime overlay permission, so it is 1 without asking.
                try {
                    if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(activity)) {
                        nextInt = 1;
                    } else {
                        Toast.makeText(activity, "定位日志悬浮窗展示需要应用悬浮窗权限，请手动打开", 0).show();
                        nextInt = 0;
                    }
                } catch (Exception e) {
                    if (LogHelper.enabled) {
                        ALLog.d("LocationLogFloatViewManager", e.getMessage());
                        LogHelper.flush();
                    }
                    nextInt = 0;
                }
                if (nextInt != 0) {
                    // The WindowManager is fetched lazily and reused for later shows.
                    if (this.windowManager == null) {
                        this.windowManager = (WindowManager) activity.getSystemService("window");
                    }
                    this.floatView = new LocationLogFloatView(activity);
                    // Only a listener set before this call reaches the new view.
                    if (this.listener != null) {
                        this.floatView.setLocationLogListener(this.listener);
                    }
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.x = 0;
                    layoutParams.y = 0;
                    // Width -1 fills the screen width and height -2 wraps the content, placed at
                    // the x=0, y=0 origin.
                    layoutParams.width = -1;
                    layoutParams.height = -2;
                    layoutParams.gravity = 51;
                    layoutParams.format = 1;
                    // The overlay window type depends on the API level, and API 26 and above use a
                    // different value.
                    if (Build.VERSION.SDK_INT >= 26) {
                        layoutParams.type = 2038;
                    } else {
                        layoutParams.type = 2002;
                    }
                    layoutParams.flags = 40;
                    this.floatView.setLayoutParams(layoutParams);
                    this.floatView.setOnClickFloatView(new FloatViewClickListener(this, activity));
                    this.windowManager.addView(this.floatView, layoutParams);
                    // Set only after addView returns, so an exception from addView leaves the
                    // state not showing.
                    this.showing = true;
                }
            }
        }
    }

    /**
     * True only when showing, a view exists, and that view reports SDK logs as selected.
     */
    public final boolean isFloatViewVisible() {
        return this.showing && this.floatView != null && this.floatView.isSdkLogSelected();
    }
}
