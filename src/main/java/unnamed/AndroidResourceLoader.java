/*
 * Accepts fetch requests that carry a nonzero resource id or an android.resource URI. A request
 * with id 0 must have a non-null uri.
 */
package unnamed;

import android.content.Context;

public class AndroidResourceLoader extends UriFetcher {
    public final Context context;

    public AndroidResourceLoader(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandle(FetchRequest fetchRequest) {
        if (fetchRequest.resourceId != 0) {
            return true;
        }
        return "android.resource".equals(fetchRequest.uri.getScheme());
    }
}
