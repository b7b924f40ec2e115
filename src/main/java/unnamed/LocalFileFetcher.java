/*
 * Context-based URI fetcher that claims only requests whose URI scheme is exactly "file", compared
 * case-sensitively; a null scheme yields false.
 */
package unnamed;

import android.content.Context;

public class LocalFileFetcher extends ContextUriFetcher {

    public LocalFileFetcher(Context context) {
        super(context);
    }

    @Override
    public boolean canHandle(FetchRequest fetchRequest) {
        String scheme = fetchRequest.uri.getScheme();
        return "file".equals(scheme);
    }

}
