/*
 * Forwards content-change notifications to a listener, tagged with this observer's id and URI so
 * one listener can tell several observers apart.
 */
package unnamed;

import android.database.ContentObserver;

public class ContentChangeObserver extends ContentObserver {
    public ContentChangeListener listener;
    public int observerId;
    public String uri;

    public ContentChangeObserver(ContentChangeListener listener, int observerId, String uri) {
        // With a null handler, onChange runs on the thread that delivers the notification instead
        // of being posted to a looper.
        super(null);
        this.listener = listener;
        this.observerId = observerId;
        this.uri = uri;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The field is copied to a local first, so clearing it between the check and the call
        // cannot cause a NullPointerException.
        ContentChangeListener listener = this.listener;
        if (listener != null) {
            listener.onContentChanged(observerId, uri);
        }
    }
}
