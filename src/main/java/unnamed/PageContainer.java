package unnamed;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

/**
 * Hands the host's lifecycle to the page on top, and tells the page lifecycle listeners when the
 * pages go to background (host stopped) and come back (host started).
 */
public class PageContainer {
    private boolean started;

    public void start() {
        started = true;
        AbstractBasePage top = topPage();
        if (top != null) {
            top.onStart();
        }
        ListenerRegistry.notifyForeground();
    }

    public void resume() {
        AbstractBasePage top = topPage();
        if (top != null) {
            top.onResume();
        }
    }

    public void stop() {
        AbstractBasePage top = topPage();
        if (top != null) {
            top.onPause();
        }
    }

    public void release() {
        if (!started) {
            return;
        }
        started = false;
        AbstractBasePage top = topPage();
        if (top != null) {
            top.onStop();
        }
        ListenerRegistry.notifyBackground();
    }

    private static AbstractBasePage topPage() {
        PageContext top = PageStack.top();
        return top instanceof AbstractBasePage ? (AbstractBasePage) top : null;
    }
}
