package unnamed;

import android.content.Context;

/**
 * A UriFetcher that reads through the app's context.
 */
public abstract class UriFetcher2 extends UriFetcher {
    public final Context context;

    public UriFetcher2(Context context) {
        this.context = context;
    }
}
