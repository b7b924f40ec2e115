package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * An open-app page of several images: each shows for an equal part of the page's seconds.
 */
public class MultiPageController extends PageController {
    public int index;

    public MultiPageController(Activity activity, ViewGroup container, OpenAppInfo info, OpenAppPageManager.OnFinishListener listener) {
        super(activity, container, info, listener);
    }

    @Override
    public void onTick() {
        int total = Math.max(1, info.duration);
        int next = Math.min(info.items.size() - 1, (total - secondsLeft) * info.items.size() / total);
        if (!finished && next != index && secondsLeft > 0) {
            index = next;
            showItem(info.items.get(index));
        }
        super.onTick();
    }
}
