package unnamed;

import android.content.Context;

/**
 * A UriFetcher that reads through the app's context.
 */
public abstract class ContextUriFetcher extends UriFetcher {
    public final Context context;

    public ContextUriFetcher(Context context) {
        this.context = context;
    }
}
