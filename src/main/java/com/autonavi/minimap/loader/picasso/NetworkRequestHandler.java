/*
 * Loads http and https image requests from a disk cache or the network and decodes them into
 * CachedImage results. load picks one of two paths by a flag on DownloaderHolder.instance, which
 * also supplies the downloader and the screen size. In the origin-caching path, disk entries and
 * downloads go through decodeStream, network images may be downsampled against the screen, and
 * complete results are written back to the cache. The other path decodes through
 * StreamUtils.decode and readFromDiskCache and writes nothing back. Within decodeStream, GIFs are
 * kept as raw bytes; other images are decoded by decodeMarkedStream into bitmaps rotated by their
 * EXIF angle.
 */
package com.autonavi.minimap.loader.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.services.network.CachedImage;
import com.amap.api.services.network.DownloaderHolder;
import com.amap.api.services.network.LoadRequest;
import com.amap.api.services.network.ExifRotation;
import com.amap.api.services.network.MarkableInputStream;
import com.amap.api.services.network.DiskCacheWriteTask;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.concurrent.Executor;

import unnamed.LoadedFrom;
import unnamed.ResultFlag;
import unnamed.LoadErrorCode;
import unnamed.DecodeException;
import unnamed.BitmapUtils;
import unnamed.Downloader;
import unnamed.ImageDiskCache;
import unnamed.ImageData;
import unnamed.LoadPolicy;

public final class NetworkRequestHandler extends RequestHandler {
    /**
     * Passed as the origin flag to StreamUtils.download in the non-origin path of load.
     */
    public final boolean originImage;

    public static class ContentLengthException extends IOException {
    }

    /**
     * Holds the size estimate made in decodeMarkedStream, where it is paired with the byte budget
     * so that both travel together.
     */
    public static final class Sampling {
        // Estimated decoded byte count of the image
        public int byteCount;
        // Whether the image has to be downsampled
        public boolean needsDownsample = false;
    }

    /**
     * The argument is ignored. originImage is always false, so only the non-origin path downloads with
     * false; the origin-caching path passes true.
     */
    public NetworkRequestHandler(int i) {
        this.originImage = false;
    }

    /**
     * Claims only http and https URIs, and never a request with preDownload set.
     */
    @Override
    public final boolean canHandle(LoadRequest request) {
        if (request.preDownload) {
            return false;
        }
        String scheme = request.uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    @Override
    public final int getRetryCount() {
        return 2;
    }

    @Override
    @Nullable
    public final CachedImage load(Picasso picasso, LoadRequest request, int policy) throws IOException {
        // When this is true, the whole request is served by the block below and its result
        // returned; otherwise it falls through to the simpler path after it.
        if (DownloaderHolder.instance.shouldCacheOriginImgToDisk()) {
            Uri uri = request.uri;
            uri.toString();
            Charset charset = StreamUtils.DEFAULT_CHARSET;
            String key = uri.toString();
            ImageDiskCache diskCache = null;
            if (picasso != null) {
                diskCache = picasso.k;
            }
            // Offline-only requests never reach the network: the result is the disk entry or null.
            // A missing or undecodable entry makes decodeStream throw DecodeException, which
            // removes the key and returns cached, still null.
            if (request.offlineOnly || LoadPolicy.isOfflineOnly(policy)) {
                CachedImage cached = null;
                if (diskCache == null) {
                    return null;
                }
                try {
                    cached = decodeStream(-1L, request, diskCache.get(key), false);
                    cached.loadedFrom = LoadedFrom.DISK;
                    ResultFlag flag = ResultFlag.None;
                    return cached;
                } catch (DecodeException e) {
                    diskCache.remove(key);
                    return cached;
                }
            }
            // A null cache skips this read. An undecodable entry is removed and leaves cached
            // null, so control falls through to the download.
            if (LoadPolicy.shouldReadFromDiskCache(policy) && diskCache != null) {
                CachedImage cached;
                try {
                    cached = decodeStream(-1L, request, diskCache.get(key), false);
                    cached.loadedFrom = LoadedFrom.DISK;
                    ResultFlag flag = ResultFlag.None;
                } catch (DecodeException e) {
                    diskCache.remove(key);
                    cached = null;
                }
                if (cached != null) {
                    return cached;
                }
            }
            long startTime = System.currentTimeMillis();
            // This path always downloads with the origin flag true, whereas the non-origin path
            // passes originImage.
            StreamUtils.Result download = StreamUtils.download(DownloaderHolder.instance.getDownloader(), uri, true);
            Downloader.Result response = (Downloader.Result) download.value;
            // A missing response and a missing stream both raise the downloader's own error code
            // here.
            if (response == null || response.stream == null) {
                throw new DecodeException(download.error.code);
            }
            Pair pair = new Pair(response.stream, response.contentLength);
            InputStream inputStream = (InputStream) pair.first;
            long contentLength = (Long) pair.second;
            long endTime = System.currentTimeMillis();
            // Network data is decoded with downsampling on, so an image much larger than the
            // screen may come back sampled down; the disk reads above pass false and keep full
            // size.
            CachedImage result = decodeStream(contentLength, request, inputStream, true);
            result.contentLength = contentLength;
            result.endTime = endTime;
            result.startTime = startTime;
            result.loadedFrom = LoadedFrom.NETWORK;
            ResultFlag flag = ResultFlag.None;
            // Only complete results are written, so a truncated download does not become a disk
            // entry. A bitmap is stored as an immutable copy, and other image data as whatever
            // getData returns.
            if (LoadPolicy.shouldWriteToDiskCache(policy) && result.complete) {
                Object data;
                Bitmap bitmap = result.bitmap;
                if (bitmap != null) {
                    data = bitmap.copy(bitmap.getConfig(), false);
                } else {
                    ImageData imageData = result.imageData;
                    if (imageData != null) {
                        data = imageData.getData();
                    } else {
                        data = null;
                    }
                }
                // Without an executor the cache write runs on the current thread
                Executor executor = null;
                // A sync-write policy or a null picasso leaves executor null, so the write
                // finishes before load returns.
                if (!LoadPolicy.isSyncDiskWrite(policy) && picasso != null) {
                    executor = picasso.e;
                }
                // If the bitmap copy returned null or getData is not a byte array, nothing is
                // written.
                if (diskCache != null && data != null && (data instanceof Bitmap || data instanceof byte[])) {
                    DiskCacheWriteTask writeTask = new DiskCacheWriteTask(data, diskCache, key);
                    if (executor != null) {
                        executor.execute(writeTask);
                    } else {
                        writeTask.run();
                    }
                }
            }
            return result;
        }
        String key = request.uri.toString();
        ImageDiskCache diskCache = null;
        if (picasso != null) {
            diskCache = picasso.k;
        }
        // Offline-only in the non-origin path: a null cache gives null; otherwise the lookup's
        // result, which is also null on a miss or a bad entry.
        if (request.offlineOnly || LoadPolicy.isOfflineOnly(policy)) {
            if (diskCache == null) {
                return null;
            }
            return readFromDiskCache(diskCache, request, key);
        }
        // readFromDiskCache returns null for a null cache itself, so no separate null check is
        // needed before this read.
        if (LoadPolicy.shouldReadFromDiskCache(policy)) {
            CachedImage cached = readFromDiskCache(diskCache, request, key);
            if (cached != null) {
                return cached;
            }
        }
        long startTime = System.currentTimeMillis();
        StreamUtils.Result download = StreamUtils.download(DownloaderHolder.instance.getDownloader(), request.uri, this.originImage);
        Downloader.Result response = (Downloader.Result) download.value;
        if (response == null) {
            throw new DecodeException(download.error.code);
        }
        long endTime = System.currentTimeMillis();
        InputStream inputStream = response.stream;
        // Unlike the origin path, a missing stream here gets STREAM_NULL rather than the
        // downloader's error code.
        if (inputStream == null) {
            throw new DecodeException(LoadErrorCode.STREAM_NULL.code);
        }
        try {
            // A null decode result or a null value yields null instead of an exception; the
            // finally block closes the stream in every case.
            StreamUtils.Result decoded = StreamUtils.decode(response.contentLength, request, inputStream);
            if (decoded == null) {
                return null;
            }
            CachedImage result = (CachedImage) decoded.value;
            if (result == null) {
                return null;
            }
            result.contentLength = response.contentLength;
            result.startTime = startTime;
            result.endTime = endTime;
            result.loadedFrom = LoadedFrom.NETWORK;
            ResultFlag flag = ResultFlag.None;
            return result;
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
    }

    @Nullable
    public static CachedImage readFromDiskCache(ImageDiskCache diskCache, LoadRequest request, String key) throws IOException {
        if (diskCache == null || request == null) {
            return null;
        }
        System.currentTimeMillis();
        InputStream inputStream = diskCache.get(key);
        System.currentTimeMillis();
        if (inputStream == null) {
            return null;
        }
        try {
            StreamUtils.Result decoded = StreamUtils.decode(-1L, request, inputStream);
            if (decoded != null) {
                CachedImage result = (CachedImage) decoded.value;
                if (result != null) {
                    ResultFlag flag = ResultFlag.None;
                    result.loadedFrom = LoadedFrom.DISK;
                    return result;
                }
            }
            diskCache.remove(key);
            return null;
        } catch (DecodeException e) {
            diskCache.remove(key);
            return null;
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Missing network info counts as usable; otherwise only a connected network qualifies.
     */
    @Override
    public final boolean supportsNetwork(NetworkInfo networkInfo) {
        return networkInfo == null || networkInfo.isConnected();
    }

    @NonNull
    public static CachedImage decodeStream(long contentLength, LoadRequest request, InputStream inputStream, boolean downsample) {
        if (inputStream == null) {
            throw new DecodeException(LoadErrorCode.STREAM_NULL.code, "stream is null");
        }
        MarkableInputStream markableStream = null;
        CachedImage result;
        try {
            MarkableInputStream wrapped = new MarkableInputStream(inputStream, 0);
            wrapped.allowExpire = false;
            // Make sure the first 1024 bytes can be read again after probing the header
            long limit = wrapped.offset + 1024;
            if (wrapped.limit < limit) {
                wrapped.setLimit(limit);
            }
            // Every reset returns to this offset, so each reader after the GIF probe sees the data
            // from its first byte.
            long mark = wrapped.offset;
            Pair pair = new Pair(wrapped, mark);
            markableStream = (MarkableInputStream) pair.first;
            long markPosition = (Long) pair.second;
            boolean isGif = BitmapUtils.isGif(markableStream);
            try {
                markableStream.reset(markPosition);
            } catch (IOException e) {
                throw new DecodeException(LoadErrorCode.IO_EXCEPTION.code, "reset stream error:" + e);
            }
            if (isGif) {
                result = new CachedImage();
                // A GIF is kept as its encoded bytes; reading them all lets complete compare the
                // full count.
                try {
                    result.imageData = new ImageData(StreamUtils.toByteArray(markableStream));
                } catch (IOException e) {
                    throw new DecodeException(LoadErrorCode.IO_EXCEPTION.code, "read gif error:" + e);
                }
                // With contentLength 2048, complete needs the offset to reach at least 2048; with
                // -1, meaning the length is unknown, the data always counts as complete.
                result.complete = contentLength == -1L || markableStream.offset >= contentLength;
            } else {
                request.uri.toString();
                result = decodeMarkedStream(markableStream, markPosition, contentLength, downsample);
            }
        } finally {
            StreamUtils.closeQuietly((InputStream) markableStream);
        }
        return result;
    }

    @NonNull
    public static CachedImage decodeMarkedStream(MarkableInputStream stream, long markPosition, long contentLength, boolean downsample) {
        Pair<Size, BitmapFactory.Options> imageSize;
        try {
            imageSize = BitmapUtils.readImageSize(stream);
        } catch (BitmapUtils.ImageException e) {
            throw new DecodeException(LoadErrorCode.NOT_IMAGE.code, "getImageSize error:" + e);
        }
        try {
            stream.reset(markPosition);
        } catch (IOException e) {
            throw new DecodeException(LoadErrorCode.IO_EXCEPTION.code, "reset stream error:" + e);
        }
        Size size = imageSize.first;
        BitmapFactory.Options options = imageSize.second;
        boolean complete = false;
        // The budget is twice the byte count of a screen-sized bitmap with the same options. A
        // count of zero or less gives a zero budget and leaves needsDownsample false, so no
        // sampling happens.
        if (downsample) {
            int screenWidth = DownloaderHolder.instance.getScreenSize().getWidth();
            NetworkRequestHandler.Sampling sampling = new NetworkRequestHandler.Sampling();
            size.getWidth();
            size.getHeight();
            sampling.byteCount = BitmapUtils.computeByteCount(size, options);
            int screenBytes = BitmapUtils.computeByteCount(DownloaderHolder.instance.getScreenSize(), options);
            Pair limitPair;
            if (screenBytes <= 0) {
                limitPair = new Pair<>(sampling, 0);
            } else {
                int maxBytes = screenBytes * 2;
                if (sampling.byteCount > maxBytes) {
                    sampling.needsDownsample = true;
                }
                limitPair = new Pair<>(sampling, maxBytes);
            }
            NetworkRequestHandler.Sampling state = (NetworkRequestHandler.Sampling) limitPair.first;
            if (state.needsDownsample) {
                options.inSampleSize = 1;
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                // Before API 26 the options have no outConfig, so ARGB_8888 is assumed; a null
                // outConfig keeps the 4-byte default below.
                if (Build.VERSION.SDK_INT >= 26) {
                    config = options.outConfig;
                }
                int byteCount = state.byteCount;
                int maxBytes = (Integer) limitPair.second;
                int previousSampleSize = 1;
                // Double the sample size while the image is over the limit and still at least screen wide
                while (byteCount > maxBytes) {
                    // Example: a 4320x5760 image, screenWidth 1080, 4 bytes per pixel and a budget
                    // of 16,588,800. Size 2 gives 2160x2880 and 24,883,200 bytes, still over; size
                    // 4 gives 1080x1440 and 6,220,800 bytes, so the loop ends with inSampleSize 4.
                    // Size 8 would give width 540 and stop at the break instead.
                    int sampleSize = options.inSampleSize * 2;
                    int sampledWidth = size.getWidth() / sampleSize;
                    int sampledHeight = size.getHeight() / sampleSize;
                    if (sampledWidth < screenWidth) {
                        break;
                    }
                    previousSampleSize = sampleSize;
                    options.inSampleSize = sampleSize;
                    int pixels = sampledWidth * sampledHeight;
                    Charset charset = StreamUtils.DEFAULT_CHARSET;
                    int bytesPerPixel = 4;
                    if (config != null) {
                        switch (config) {
                            case ALPHA_8:
                                bytesPerPixel = 1;
                                break;
                            case RGB_565:
                                bytesPerPixel = 2;
                                break;
                            case RGBA_F16:
                                bytesPerPixel = 8;
                                break;
                            default:
                                break;
                        }
                    }
                    byteCount = pixels * bytesPerPixel;
                }
                if (byteCount > maxBytes) {
                    options.inSampleSize = previousSampleSize;
                }
            }
        }
        // Cleared so that the call below decodes pixels rather than only the bounds.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
        if (bitmap == null) {
            throw new DecodeException(LoadErrorCode.BITMAP_NULL.code, "bitmap is null");
        }
        // Treat the image as complete when less than 1% of the content is left unread
        if (contentLength == -1L || (float) (contentLength - stream.offset) / contentLength < 0.01F) {
            // Example: with contentLength 100,000 and offset 99,500, the remaining 0.005 is below
            // 0.01, so the image is complete; offset 98,000 leaves 0.02 and it is not.
            complete = true;
        }
        try {
            // Rewinds so the EXIF read starts at the mark rather than where the bitmap decoder
            // stopped.
            stream.reset(markPosition);
        } catch (IOException e) {
            throw new DecodeException(LoadErrorCode.IO_EXCEPTION.code, "reset stream error:" + e);
        }
        int rotation = ExifRotation.degrees(stream);
        // Any failure during rotation is swallowed and the unrotated bitmap is kept; the original
        // is recycled only when createBitmap returned a different object.
        if (rotation != 0) {
            try {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.preRotate(rotation);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                if (rotated != bitmap) {
                    try {
                        bitmap.recycle();
                    } catch (Exception ignored) {
                    }
                }
                bitmap = rotated;
            } catch (Exception ignored) {
            }
        }
        if (bitmap == null) {
            throw new DecodeException(LoadErrorCode.BITMAP_NULL.code, "rotation bitmap is null");
        }
        // The MIME type comes from the options that the size probe and the decode filled in.
        CachedImage result = new CachedImage(bitmap, options.outMimeType);
        result.contentLength = contentLength;
        ResultFlag flag = ResultFlag.None;
        result.complete = complete;
        return result;
    }
}
