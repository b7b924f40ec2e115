package unnamed;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.network.CachedImage;
import com.amap.api.services.network.LoadRequest;
import com.autonavi.minimap.loader.picasso.NetworkRequestHandler;
import com.autonavi.minimap.loader.picasso.Picasso;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's image loader: binds a url to an ImageRequest. The image is loaded off the main thread
 * through the network handler (disk cache in the app's cache folder, policy as LoadPolicy) and
 * handed to the request on the main thread; a request canceled or bound again meanwhile hears
 * nothing of the older load.
 */
public class ImageLoader {
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final NetworkRequestHandler handler = new NetworkRequestHandler(0);
    private final Map<ImageRequest, String> bound = new WeakHashMap<>();
    private Picasso picasso;

    public void bind(Object owner, final String url, Object options, final int policy, final ImageRequest request) {
        synchronized (bound) {
            bound.put(request, url);
        }
        request.onPrepareLoad(null);
        final Picasso loader = picasso();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CachedImage image = null;
                try {
                    LoadRequest loadRequest = new LoadRequest(Uri.parse(url));
                    if (handler.canHandle(loadRequest)) {
                        image = handler.load(loader, loadRequest, policy < 0 ? 0 : policy);
                    }
                } catch (Exception e) {
                    image = null;
                }
                final CachedImage result = image;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (bound) {
                            if (!url.equals(bound.get(request))) {
                                return;
                            }
                            bound.remove(request);
                        }
                        if (result != null && result.bitmap != null) {
                            request.onBitmapLoaded(result.bitmap, result.loadedFrom);
                        } else {
                            request.onBitmapFailed(null);
                        }
                    }
                });
            }
        });
    }

    public void cancelRequest(ImageRequest request) {
        synchronized (bound) {
            bound.remove(request);
        }
    }

    private synchronized Picasso picasso() {
        if (picasso == null) {
            Application application = AMapAppGlobal.getApplication();
            picasso = new Picasso(new ImageDiskCache(new File(application.getCacheDir(), "images")), executor);
        }
        return picasso;
    }
}
