package unnamed;

import android.app.Activity;

import com.amap.bundle.location.floatview.LocationLogFloatView;

/** Closes the location log overlay: the window goes and the location service is told. */
public final class FloatViewClickListener implements LocationLogFloatView.CloseListener {
    private final LocationLogFloatViewManager manager;
    private final Activity activity;

    public FloatViewClickListener(LocationLogFloatViewManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onClose() {
        if (manager.showing && manager.floatView != null) {
            manager.windowManager.removeView(manager.floatView);
        }
        manager.showing = false;
        manager.floatView = null;
        if (manager.listener != null) {
            manager.listener.onFloatViewClose();
        }
    }
}
