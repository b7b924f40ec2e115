package unnamed;

import android.net.Uri;

/**
 * An image request: its uri, or the id of an app resource.
 */
public class FetchRequest {
    public final Uri uri;
    public final int resourceId;

    public FetchRequest(Uri uri, int resourceId) {
        this.uri = uri;
        this.resourceId = resourceId;
    }
}
