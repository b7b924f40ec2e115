package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The main view handed to the lifecycle listeners: its activity, and its layers, stacked by
 * number (a higher number lies above).
 */
public class BundleTask {
    private final Activity activity;
    private final ViewContainer viewContainer;

    public BundleTask(Activity activity, FrameLayout root) {
        this.activity = activity;
        this.viewContainer = new ViewContainer(root);
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewContainer getViewContainer() {
        return viewContainer;
    }

    public static class ViewContainer {
        private final FrameLayout root;

        ViewContainer(FrameLayout root) {
            this.root = root;
        }

        /**
         * The layer with this number, made the first time it is asked for.
         */
        public ViewGroup getLayer(int number) {
            int at = 0;
            for (; at < root.getChildCount(); at++) {
                int n = (Integer) root.getChildAt(at).getTag();
                if (n == number) {
                    return (ViewGroup) root.getChildAt(at);
                }
                if (n > number) {
                    break;
                }
            }
            FrameLayout layer = new FrameLayout(root.getContext());
            layer.setTag(number);
            root.addView(layer, at, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return layer;
        }
    }
}
