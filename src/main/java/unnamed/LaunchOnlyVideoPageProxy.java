/*
 * Presenter for LaunchOnlyVideoPage that handles no page events itself: page creation, key presses
 * and activity results are each passed straight to static LaunchPageController handlers, and
 * onKeyDown returns that handler's result.
 */
package unnamed;

import android.content.Intent;
import android.view.KeyEvent;

import com.valdevia.photograph.LaunchOnlyVideoPage;

public class LaunchOnlyVideoPageProxy extends BasePagePresenter<LaunchOnlyVideoPage> {
    public LaunchOnlyVideoPageProxy(LaunchOnlyVideoPage page) {
        super(page);
    }

    @Override
    public void onPageCreated() {
        LaunchPageController.handlePageCreated();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return LaunchPageController.handleKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LaunchPageController.handleActivityResult(requestCode, resultCode, data);
    }
}
