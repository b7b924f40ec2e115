package unnamed;

import com.amap.bundle.immersiverender.ui.components.recyclerview.IRLinearLayoutManager;
import com.amap.bundle.immersiverender.ui.components.recyclerview.IRSnapHelper;

/** Ties a snap helper to the feed's layout manager. */
public class LayoutManagerSnapListener implements IRSnapHelper.SnapListener {
    public final IRLinearLayoutManager layoutManager;

    public LayoutManagerSnapListener(IRLinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
