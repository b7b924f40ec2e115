/*
 * Image-loader request handler for http and https URIs that always delivers images as files in the
 * loader's disk cache. load returns a cached file when one exists; otherwise it checks
 * reachability, downloads through the shared Downloader, confirms by a bounds-only decode that the
 * body is an image, checks its length, saves the bytes to the cache and returns the saved file.
 * Each failure becomes an ImageLoadException carrying a LoadErrorCode. It reports a retry count of
 * 2 and always allows retries.
 */
package com.amap.api.services.network;

import android.graphics.BitmapFactory;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.AppInterfaces;
import com.autonavi.minimap.loader.picasso.Picasso;
import com.autonavi.minimap.loader.picasso.RequestHandler;
import com.autonavi.minimap.loader.picasso.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import unnamed.DecodeException;
import unnamed.Downloader;
import unnamed.ImageDiskCache;
import unnamed.ImageLoadException;
import unnamed.LoadErrorCode;
import unnamed.LoadedFrom;

public final class NetworkImageRequestHandler extends RequestHandler {
    @Override
    public final int getRetryCount() {
        return 2;
    }

    @Override
    public final boolean shouldRetry() {
        return true;
    }

    @Override
    public final boolean canHandle(LoadRequest loadRequest) {
        // getScheme is null for a relative URI, which fails both comparisons and returns false;
        // even an http or https request is refused when its networkEnabled flag is false.
        String scheme = loadRequest.uri.getScheme();
        if (!("http".equals(scheme) || "https".equals(scheme))) {
            return false;
        }
        return loadRequest.networkEnabled;
    }

    @Override
    @Nullable
    public final CachedImage load(@NonNull Picasso picasso, @NonNull LoadRequest loadRequest, int policy) throws IOException {
        ImageDiskCache diskCache;
        CachedImage cachedImage = null;
        Uri uri = loadRequest.uri;
        if (uri != null) {
            MarkableInputStream markableInputStream = null;
            if (picasso != null) {
                diskCache = picasso.k;
            } else {
                diskCache = null;
            }
            // Without a disk cache nothing can be returned, since results are delivered only as
            // cache files, so this case throws DISKCACHE_NULL.
            if (diskCache != null) {
                String localPath = diskCache.getLocalPath(uri.toString());
                CachedImage diskHit;
                // A null or empty local path counts as a miss and leads to a download.
                if (TextUtils.isEmpty(localPath)) {
                    diskHit = null;
                } else {
                    diskHit = new CachedImage();
                    diskHit.file = new File(localPath);
                    diskHit.loadedFrom = LoadedFrom.DISK;
                }
                if (diskHit != null) {
                    return diskHit;
                }
                // A missing reachability service is treated as reachable; only an explicit
                // not-reachable answer stops the load before any download.
                if (!(AppInterfaces.getNetworkReachability() == null || AppInterfaces.getNetworkReachability().isReachable())) {
                    throw new ImageLoadException(LoadErrorCode.NETWORK_NOT_REACHABLE.code, "network is not reachable");
                }
                try {
                    System.currentTimeMillis();
                    Downloader downloader = DownloaderHolder.instance.getDownloader();
                    if (downloader != null) {
                        Downloader.Result result;
                        try {
                            // DecodeException is rethrown as ImageLoadException with the same
                            // code, so callers see one exception type.
                            result = downloader.load(uri);
                        } catch (DecodeException e) {
                            throw new ImageLoadException(e.code, e.getMessage());
                        }
                        if (result != null) {
                            InputStream inputStream = result.stream;
                            if (inputStream != null) {
                                // Wrapped so the bytes read by the bounds probe can be replayed:
                                // expiry is turned off and the limit raised to at least offset +
                                // 1024, e.g. 1024 when the offset is 0, before the offset is kept
                                // as the mark.
                                markableInputStream = new MarkableInputStream(inputStream, 0);
                                markableInputStream.allowExpire = false;
                                long limit = markableInputStream.offset + 1024;
                                if (markableInputStream.limit < limit) {
                                    markableInputStream.setLimit(limit);
                                }
                                long markPosition = markableInputStream.offset;
                                Charset charset = StreamUtils.DEFAULT_CHARSET;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // inJustDecodeBounds makes decodeStream read only the header and
                                // fill outWidth and outHeight, which are -1 when the data cannot
                                // be decoded as an image.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeStream(markableInputStream, null, options);
                                boolean isImage = true;
                                if (options.outWidth == -1 || options.outHeight == -1) {
                                    isImage = false;
                                }
                                if (isImage) {
                                    // Rewinds to the mark so toByteArray reads the body from its
                                    // first byte, including the bytes the probe consumed.
                                    markableInputStream.reset(markPosition);
                                    byte[] bytes = StreamUtils.toByteArray(markableInputStream);
                                    long contentLength = result.contentLength;
                                    // A contentLength of zero or less is treated as unknown and
                                    // any size is accepted; otherwise, e.g. 5000 bytes read
                                    // against a reported 6000 throws CONTENT_LENGTH_ERROR and
                                    // nothing is cached.
                                    if (contentLength <= 0 || ((long) bytes.length) == contentLength) {
                                        diskCache.save(uri.toString(), bytes);
                                    } else {
                                        throw new ImageLoadException(LoadErrorCode.CONTENT_LENGTH_ERROR.code, "contentLength error\uff0c download not complete");
                                    }
                                } else {
                                    throw new ImageLoadException(LoadErrorCode.NOT_IMAGE.code, "preDownload inputStream is not image resource");
                                }
                            } else {
                                throw new ImageLoadException(LoadErrorCode.STREAM_NULL.code, "preDownload inputStream response is null");
                            }
                        } else {
                            throw new ImageLoadException(LoadErrorCode.RESPONSE_NULL.code, "preDownload download response is null");
                        }
                    } else {
                        throw new ImageLoadException(LoadErrorCode.DOWNLOADER_NULL.code, "preDownload diskCache is null");
                    }
                } finally {
                    // Closes the wrapper in every outcome, including after a successful save.
                    StreamUtils.closeQuietly((InputStream) markableInputStream);
                }
            } else {
                throw new ImageLoadException(LoadErrorCode.DISKCACHE_NULL.code, "preDownload diskCache is null");
            }
        } else {
            throw new ImageLoadException(LoadErrorCode.URI_NULL.code, "request is null");
        }
        // After a save the file is looked up again by URI; if the cache still gives no path, the
        // method returns null instead of throwing.
        String savedPath = diskCache.getLocalPath(uri.toString());
        if (!TextUtils.isEmpty(savedPath)) {
            cachedImage = new CachedImage();
            cachedImage.file = new File(savedPath);
            cachedImage.loadedFrom = LoadedFrom.DISK;
        }
        return cachedImage;
    }

    @Override
    public final boolean supportsNetwork(NetworkInfo networkInfo) {
        // A null NetworkInfo counts as supported; otherwise the handler is usable only while the
        // network reports connected.
        return networkInfo == null || networkInfo.isConnected();
    }
}
