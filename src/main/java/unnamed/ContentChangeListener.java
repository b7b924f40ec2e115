package unnamed;

/**
 * Told by ContentChangeObserver which observer saw a change, and for which uri.
 */
public interface ContentChangeListener {
    void onContentChanged(int observerId, String uri);
}
