/*
 * Callbacks a page receives: Activity-style lifecycle, result, configuration, focus and key
 * events. Page-specific load, creation and attach hooks pass a PageContext, and onBackPressed
 * returns a page type.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

public interface PageLifecycle {
    void onPageLoad(int length, ResultTypes.ConfirmResult confirmResult, PageContext page);

    void onPageCreated();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    ResultTypes.PageType onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onAttach(PageContext page);

    void onWindowFocusChanged(boolean hasFocus);

    boolean onKeyDown(int keyCode, KeyEvent event);
}
