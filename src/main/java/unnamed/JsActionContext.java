package unnamed;

import android.content.Context;

/**
 * The page that a JS bridge serves: whether it is still open, its context and page, how its
 * script is called back and how it moves in its history.
 */
public interface JsActionContext {
    boolean isAlive();

    Context getContext();

    Object getPageContext();

    void callJs(String callback, String result);

    void goBackOrForward(int steps);
}
