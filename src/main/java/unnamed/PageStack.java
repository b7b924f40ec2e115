package unnamed;

import android.content.res.Configuration;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The app's open pages; the last one opened is on top.
 */
public final class PageStack {
    private static final Deque<PageContext> pages = new ArrayDeque<>();

    private PageStack() {
    }

    public static synchronized PageContext top() {
        return pages.peekLast();
    }

    public static synchronized void push(PageContext page) {
        pages.addLast(page);
    }

    public static synchronized boolean remove(PageContext page) {
        return pages.removeLastOccurrence(page);
    }

    public static synchronized void clear() {
        pages.clear();
    }

    public static synchronized List<PageContext> pages() {
        return new ArrayList<>(pages);
    }

    public static void onConfigurationChanged(Configuration configuration) {
        for (PageContext page : pages()) {
            if (page instanceof AbstractBasePage) {
                ((AbstractBasePage) page).onConfigurationChanged(configuration);
            }
        }
    }
}
