package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

public class AssetFetcher extends UriFetcher {
    public final AssetManager assets;

    public AssetFetcher(Context context) {
        assets = context.getAssets();
    }
    @Override
    public boolean canHandle(FetchRequest request) {
        final Uri uri = request.uri;
        return "file".equals(uri.getScheme()) && (!uri.getPathSegments().isEmpty())
                && "android_asset".equals(uri.getPathSegments().get(0));
    }
}
