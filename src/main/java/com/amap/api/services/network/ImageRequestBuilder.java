/*
 * Collects image-load options in mutable fields through chained setters, and only validates and
 * applies them when buildRequest copies them onto a fresh ImageRequest. Each terminal call (the
 * into overloads, both fetch overloads and getImage) builds a new request, so the builder can be
 * reused, and settings changed after one call affect only later calls. fetch answers from the
 * memory cache when it can, and otherwise posts an ImageDispatchTask to the Picasso dispatcher and
 * reports through the callback. getImage checks the same cache and otherwise returns what an
 * ImageRequestChain's execute produces for the first handler that accepts the request.
 */
package com.amap.api.services.network;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.amap.api.services.network.LoadRequest.RequestOptions;
import com.autonavi.minimap.loader.picasso.Dispatcher;
import com.autonavi.minimap.loader.picasso.Picasso;
import com.autonavi.minimap.loader.picasso.RequestHandler;
import com.autonavi.minimap.loader.picasso.Utils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.Callback;
import unnamed.LoadedFrom;
import unnamed.MemoryCache;
import unnamed.MemoryPolicy;
import unnamed.NetworkPolicy;
import unnamed.Priority;
import unnamed.RequestBuilder;
import unnamed.Target;
import unnamed.Transformation;

public final class ImageRequestBuilder implements RequestBuilder {

    /**
     * picasso, uri, requestId and creationTime are passed unchanged into every ImageRequest this
     * builder creates.
     */
    public final Picasso picasso;
    public final Uri uri;
    public final int requestId;
    public final long creationTime;
    public boolean fastModeFlag;
    public int placeholderResId;
    public Drawable placeholderDrawable;
    public int errorResId;
    public Drawable errorDrawable;
    public boolean fitFlag;
    public int resizeWidth;
    public int resizeHeight;
    public boolean centerCropFlag;
    public boolean centerInsideFlag;
    public boolean onlyScaleDownFlag;
    /**
     * Bitwise OR of MemoryPolicy.flag values; zero means none was set, and buildRequest then
     * leaves the request's own value.
     */
    public int memoryPolicyFlags;
    public boolean noFadeFlag;
    /**
     * Bitwise OR of NetworkPolicy.flag values; zero is skipped by buildRequest in the same way.
     */
    public int networkPolicyFlags;
    public Object tag;
    /**
     * Null until the first transform call; its entries are checked for null and for a null key
     * only in buildRequest.
     */
    public ArrayList transformations;
    public Bitmap.Config config;
    public Priority priority;
    public String stableKey;
    public boolean noMergeFlag;
    public boolean syncLoadCacheFlag;
    public boolean preloadFlag;
    public boolean svgFlag;
    public boolean disableFillFlag;
    public boolean preDownloadFlag;

    public ImageRequestBuilder(Picasso picasso, Uri uri, int requestId, long creationTime) {
        this.picasso = picasso;
        this.uri = uri;
        this.requestId = requestId;
        this.creationTime = creationTime;
    }

    /**
     * Only records the id; zero counts as unset and is skipped by buildRequest.
     */
    public final RequestBuilder placeholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    /**
     * Only records the drawable; a conflict with errorResId is detected in buildRequest.
     */
    public final RequestBuilder error(Drawable drawable) {
        this.errorDrawable = drawable;
        return this;
    }

    public final RequestBuilder placeholder(Drawable drawable) {
        this.placeholderDrawable = drawable;
        return this;
    }

    /**
     * ORs the first policy and each extra one into memoryPolicyFlags, so repeated calls accumulate
     * flags rather than replace them. A null first policy, a null array or a null element throws
     * IllegalArgumentException, and flags ORed before a null element is reached stay set.
     */
    public final RequestBuilder memoryPolicy(MemoryPolicy memoryPolicy, MemoryPolicy... memoryPolicyArr) {
        if (memoryPolicy != null) {
            this.memoryPolicyFlags |= memoryPolicy.flag;
            if (memoryPolicyArr == null) {
                throw new IllegalArgumentException("Memory policy cannot be null.");
            } else if (memoryPolicyArr.length > 0) {
                for (MemoryPolicy memoryPolicy2 : memoryPolicyArr) {
                    if (memoryPolicy2 != null) {
                        this.memoryPolicyFlags |= memoryPolicy2.flag;
                    } else {
                        throw new IllegalArgumentException("Memory policy cannot be null.");
                    }
                }
                return this;
            } else {
                return this;
            }
        } else {
            throw new IllegalArgumentException("Memory policy cannot be null.");
        }
    }

    /**
     * Same accumulation and null rules as memoryPolicy, applied to networkPolicyFlags.
     */
    public final RequestBuilder networkPolicy(NetworkPolicy networkPolicy, NetworkPolicy... networkPolicyArr) {
        if (networkPolicy != null) {
            this.networkPolicyFlags |= networkPolicy.flag;
            if (networkPolicyArr == null) {
                throw new IllegalArgumentException("Network policy cannot be null.");
            } else if (networkPolicyArr.length > 0) {
                for (NetworkPolicy networkPolicy2 : networkPolicyArr) {
                    if (networkPolicy2 != null) {
                        this.networkPolicyFlags |= networkPolicy2.flag;
                    } else {
                        throw new IllegalArgumentException("Network policy cannot be null.");
                    }
                }
                return this;
            } else {
                return this;
            }
        } else {
            throw new IllegalArgumentException("Network policy cannot be null.");
        }
    }

    public final RequestBuilder noFade() {
        this.noFadeFlag = true;
        return this;
    }

    public final RequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Values are stored unchecked; buildRequest forwards them to ImageRequest.resize only when at
     * least one is nonzero, so resize(0, 0) acts like never calling it.
     */
    public final RequestBuilder resize(int width, int height) {
        this.resizeWidth = width;
        this.resizeHeight = height;
        return this;
    }

    /**
     * buildRequest applies crop before inside, so having both flags set throws
     * IllegalStateException in buildRequest whatever order they were called in.
     */
    public final RequestBuilder centerCrop() {
        this.centerCropFlag = true;
        return this;
    }

    public final RequestBuilder centerInside() {
        this.centerInsideFlag = true;
        return this;
    }

    /**
     * Needs the built request's options to have a nonzero targetWidth or targetHeight when
     * buildRequest reaches this flag, which is applied after resize; otherwise buildRequest throws
     * IllegalStateException.
     */
    public final RequestBuilder onlyScaleDown() {
        this.onlyScaleDownFlag = true;
        return this;
    }

    public final RequestBuilder error(int resId) {
        this.errorResId = resId;
        return this;
    }

    /**
     * Builds a fresh request and hands it the view with no target and no callback.
     */
    public final void into(ImageView imageView) {
        buildRequest().into(null, imageView, null);
    }

    public final void into(ImageView imageView, Callback callback) {
        buildRequest().into(null, imageView, callback);
    }

    public final void into(Target target) {
        buildRequest().into(target);
    }

    /**
     * Creates a new ImageRequest from the constructor fields and copies onto it only values that
     * differ from zero, false or null. The order matters: resource ids are applied before
     * drawables, and resize before onlyScaleDown, so the conflict checks further down see what was
     * applied earlier.
     */
    public final ImageRequest buildRequest() {
        ImageRequest imageRequest = new ImageRequest(this.picasso, this.uri, this.requestId, this.creationTime);
        if (this.noFadeFlag) {
            imageRequest.noFadeFlag = true;
        }
        if (this.fitFlag) {
            imageRequest.fitFlag = true;
        }
        int placeholderResId = this.placeholderResId;
        if (placeholderResId != 0) {
            if (placeholderResId == 0) {
                throw new IllegalArgumentException("Placeholder image resource invalid.");
            }
            if (imageRequest.placeholderDrawable != null) {
                throw new IllegalStateException("Placeholder image already set.");
            }
            imageRequest.placeholderResId = placeholderResId;
        }
        // Runs after the placeholder resource id was applied, so setting both a drawable and a
        // nonzero placeholderResId throws here.
        if (this.placeholderDrawable != null) {
            if (imageRequest.placeholderResId != 0) {
                throw new IllegalStateException("Placeholder image already set.");
            }
            imageRequest.placeholderDrawable = this.placeholderDrawable;
        }
        int errorResId = this.errorResId;
        if (errorResId != 0) {
            if (errorResId == 0) {
                throw new IllegalArgumentException("Error image resource invalid.");
            }
            if (imageRequest.errorDrawable != null) {
                throw new IllegalStateException("Error image already set.");
            }
            imageRequest.errorResId = errorResId;
        }
        // Same rule as the placeholder: a drawable together with a nonzero errorResId throws
        // IllegalStateException.
        if (this.errorDrawable != null) {
            if (imageRequest.errorResId != 0) {
                throw new IllegalStateException("Error image already set.");
            }
            imageRequest.errorDrawable = this.errorDrawable;
        }
        if (this.memoryPolicyFlags != 0) {
            imageRequest.memoryPolicyFlags = this.memoryPolicyFlags;
        }
        if (this.networkPolicyFlags != 0) {
            imageRequest.networkPolicyFlags = this.networkPolicyFlags;
        }
        // Throws only if the fresh request already carries a tag.
        if (this.tag != null) {
            if (imageRequest.tag != null) {
                throw new IllegalStateException("Tag already set.");
            }
            imageRequest.tag = this.tag;
        }
        // Example: resize(100, 0) is forwarded because one side is nonzero, while resize(0, 0) is
        // skipped.
        if (!(this.resizeWidth == 0 && this.resizeHeight == 0)) {
            imageRequest.resize(this.resizeWidth, this.resizeHeight);
        }
        if (this.centerCropFlag) {
            RequestOptions requestOptions = imageRequest.options;
            if (requestOptions.centerInside) {
                throw new IllegalStateException("Center crop can not be used after calling centerInside");
            }
            requestOptions.centerCrop = true;
        }
        if (this.centerInsideFlag) {
            RequestOptions requestOptions2 = imageRequest.options;
            if (requestOptions2.centerCrop) {
                throw new IllegalStateException("Center inside can not be used after calling centerCrop");
            }
            requestOptions2.centerInside = true;
        }
        if (this.onlyScaleDownFlag) {
            RequestOptions requestOptions3 = imageRequest.options;
            if (requestOptions3.targetHeight != 0 || requestOptions3.targetWidth != 0) {
                requestOptions3.onlyScaleDown = true;
            } else {
                throw new IllegalStateException("onlyScaleDown can not be applied without resize");
            }
        }
        // Each stored transformation is checked here rather than in transform. A null entry, or
        // one whose key() is null, throws IllegalArgumentException, possibly after earlier entries
        // were already added to the options. Valid entries are appended in insertion order to a
        // list created with capacity 2 on first use.
        if (this.transformations != null) {
            RequestOptions requestOptions4 = imageRequest.options;
            int size = this.transformations.size();
            for (int index = 0; index < size; index++) {
                Transformation transformation = (Transformation) this.transformations.get(index);
                if (transformation == null) {
                    throw new IllegalArgumentException("Transformation must not be null.");
                } else if (transformation.key() != null) {
                    if (requestOptions4.transformations == null) {
                        requestOptions4.transformations = new ArrayList<>(2);
                    }
                    requestOptions4.transformations.add(transformation);
                } else {
                    throw new IllegalArgumentException("Transformation key must not be null.");
                }
            }
        }
        if (this.config != null) {
            imageRequest.options.config = this.config;
        }
        if (this.priority != null) {
            imageRequest.options.setPriority(this.priority);
        }
        if (this.fastModeFlag) {
            imageRequest.fastModeFlag = true;
        }
        if (this.stableKey != null) {
            imageRequest.options.stableKey = this.stableKey;
        }
        if (this.noMergeFlag) {
            imageRequest.noMergeFlag = true;
        }
        if (this.syncLoadCacheFlag) {
            imageRequest.options.syncLoadCache = true;
        }
        if (this.preloadFlag) {
            imageRequest.options.preload = true;
        }
        if (this.svgFlag) {
            imageRequest.options.svg = true;
        }
        if (this.disableFillFlag) {
            imageRequest.options.disableFill = true;
        }
        if (this.preDownloadFlag) {
            imageRequest.options.preDownload = true;
        }
        return imageRequest;
    }

    /**
     * Builds the request and rejects fit with IllegalStateException. It does nothing when the
     * options have neither a uri nor a resourceId. Otherwise it defaults the priority to LOW,
     * derives the cache key, and then either reports success from the memory cache or posts a
     * dispatch task.
     */
    public final void fetch(Callback callback) {
        ImageRequest buildRequest = buildRequest();
        // One timestamp is taken per call and passed to createLoadRequest.
        long nanoTime = System.nanoTime();
        if (!buildRequest.fitFlag) {
            RequestOptions requestOptions = buildRequest.options;
            if (requestOptions.uri != null || requestOptions.resourceId != 0) {
                RequestOptions requestOptions2 = buildRequest.options;
                // LOW is used only when no priority was chosen; an explicit priority(...) wins.
                if (requestOptions2.priority == null) {
                    requestOptions2.setPriority(Priority.LOW);
                }
                LoadRequest createLoadRequest = buildRequest.createLoadRequest(nanoTime);
                // A fresh StringBuilder is used for the key here, unlike the shared builder used
                // by the two-argument fetch.
                StringBuilder sb = new StringBuilder();
                Charset charset = Utils.a;
                CachedImage cachedImage = null;
                // The memory cache is read only when one exists and MemoryPolicy.isSet accepts
                // memoryPolicyFlags.
                String key = RequestKeys.createKey(new RequestWrapper(createLoadRequest), sb);
                MemoryCache<CachedImage> memoryCache = buildRequest.picasso.cache;
                if (memoryCache != null && MemoryPolicy.isSet(buildRequest.memoryPolicyFlags)) {
                    cachedImage = (CachedImage) memoryCache.get(key);
                }
                // A cache hit only calls onSuccess when a callback exists; no dispatch task is
                // created.
                if (cachedImage != null) {
                    if (buildRequest.picasso.loggingEnabled) {
                        Objects.toString(LoadedFrom.MEMORY);
                    }
                    if (callback != null) {
                        callback.onSuccess();
                        return;
                    }
                    return;
                }
                // The task carries the builder's memory and network policy flags, the tag, the
                // computed key and the callback, so later stages work with this same key.
                ImageDispatchTask imageDispatchTask = new ImageDispatchTask(buildRequest.picasso, createLoadRequest, buildRequest.memoryPolicyFlags, buildRequest.networkPolicyFlags, buildRequest.tag, key, callback, buildRequest.fastModeFlag, buildRequest.noMergeFlag);
                Picasso picasso = buildRequest.picasso;
                // The task is posted as message 1 only when picasso.a is true; otherwise nothing
                // is posted.
                if (picasso.a) {
                    Dispatcher dispatcher = picasso.dispatcher;
                    dispatcher.a().sendMessage(dispatcher.a().obtainMessage(1, imageDispatchTask));
                }
            }
        } else {
            throw new IllegalStateException("Fit cannot be used with fetch.");
        }
    }

    /**
     * Same flow as fetch(Callback), except that the memoryPolicy argument replaces
     * memoryPolicyFlags both for the cache check and in the dispatch task.
     */
    public final void fetch(Callback callback, int memoryPolicy) {
        CachedImage cachedImage;
        ImageRequest buildRequest = buildRequest();
        long nanoTime = System.nanoTime();
        if (!buildRequest.fitFlag) {
            RequestOptions requestOptions = buildRequest.options;
            if (requestOptions.uri != null || requestOptions.resourceId != 0) {
                RequestOptions requestOptions2 = buildRequest.options;
                if (requestOptions2.priority == null) {
                    requestOptions2.setPriority(Priority.LOW);
                }
                LoadRequest createLoadRequest = buildRequest.createLoadRequest(nanoTime);
                // The key is built in the shared Utils.MAIN_THREAD_KEY_BUILDER instead of a new
                // StringBuilder.
                StringBuilder keyBuilder = Utils.MAIN_THREAD_KEY_BUILDER;
                String key = RequestKeys.createKey(new RequestWrapper(createLoadRequest), keyBuilder);
                // Clears the shared builder right after use so the next caller starts from empty
                // text; the key is already held as a String.
                keyBuilder.setLength(0);
                if (MemoryPolicy.isSet(memoryPolicy)) {
                    MemoryCache<CachedImage> memoryCache = buildRequest.picasso.cache;
                    if (memoryCache == null) {
                        cachedImage = null;
                    } else {
                        cachedImage = (CachedImage) memoryCache.get(key);
                    }
                    if (cachedImage != null) {
                        if (callback != null) {
                            callback.onSuccess();
                            return;
                        }
                        return;
                    }
                }
                ImageDispatchTask imageDispatchTask = new ImageDispatchTask(buildRequest.picasso, createLoadRequest, memoryPolicy, buildRequest.networkPolicyFlags, buildRequest.tag, key, callback, buildRequest.fastModeFlag, buildRequest.noMergeFlag);
                Picasso picasso = buildRequest.picasso;
                if (picasso.a) {
                    Dispatcher dispatcher = picasso.dispatcher;
                    dispatcher.a().sendMessage(dispatcher.a().obtainMessage(1, imageDispatchTask));
                }
            }
        } else {
            throw new IllegalStateException("Fit cannot be used with fetch.");
        }
    }

    /**
     * Accepts null and unkeyed transformations; they are rejected only when buildRequest runs.
     */
    public final RequestBuilder transform(Transformation transformation) {
        if (this.transformations == null) {
            this.transformations = new ArrayList<>(2);
        }
        this.transformations.add(transformation);
        return this;
    }

    public final RequestBuilder config(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    public final RequestBuilder priority(Priority priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Records nothing and returns the builder unchanged.
     */
    public final RequestBuilder purgeable() {
        return this;
    }

    public final RequestBuilder fastMode(boolean enabled) {
        this.fastModeFlag = enabled;
        return this;
    }

    public final RequestBuilder stableKey(String stableKey) {
        this.stableKey = stableKey;
        return this;
    }

    /**
     * fetch and getImage reject a request built with this flag by throwing IllegalStateException.
     */
    public final RequestBuilder fit() {
        this.fitFlag = true;
        return this;
    }

    public final RequestBuilder noMerge(boolean enabled) {
        this.noMergeFlag = enabled;
        return this;
    }

    public final RequestBuilder syncLoadCache(boolean enabled) {
        this.syncLoadCacheFlag = enabled;
        return this;
    }

    public final RequestBuilder setPreloadFlag(boolean enabled) {
        this.preloadFlag = enabled;
        return this;
    }

    public final RequestBuilder setSVGFlag(boolean enabled) {
        this.svgFlag = enabled;
        return this;
    }

    public final RequestBuilder disableFillMode(boolean enabled) {
        this.disableFillFlag = enabled;
        return this;
    }

    /**
     * Besides setting the flag, this replaces any memory policy flags set so far with the flag of
     * MemoryPolicy.NO_CACHE; a later memoryPolicy call ORs more flags onto it.
     */
    public final RequestBuilder setPreDownload() {
        this.preDownloadFlag = true;
        this.memoryPolicyFlags = MemoryPolicy.NO_CACHE.flag;
        return this;
    }

    public final Uri getUri() {
        return this.uri;
    }

    /**
     * Synchronous counterpart of fetch. It returns null when the request has neither a uri nor a
     * resourceId, returns the cached image on a memory hit, and otherwise returns the result of
     * running an ImageRequestChain; IOException from that run propagates.
     */
    public final CachedImage getImage() throws IOException {
        CachedImage cachedImage = null;
        ImageRequest buildRequest = buildRequest();
        long nanoTime = System.nanoTime();
        if (!buildRequest.fitFlag) {
            RequestOptions requestOptions = buildRequest.options;
            if (requestOptions.uri == null && requestOptions.resourceId == 0) {
                return cachedImage;
            }
            LoadRequest createLoadRequest = buildRequest.createLoadRequest(nanoTime);
            StringBuilder sb = new StringBuilder();
            Charset charset = Utils.a;
            String key = RequestKeys.createKey(new RequestWrapper(createLoadRequest), sb);
            if (MemoryPolicy.isSet(buildRequest.memoryPolicyFlags)) {
                MemoryCache<CachedImage> memoryCache = buildRequest.picasso.cache;
                if (memoryCache != null) {
                    System.currentTimeMillis();
                    cachedImage = (CachedImage) memoryCache.get(key);
                    System.currentTimeMillis();
                }
                if (cachedImage != null) {
                    return cachedImage;
                }
            }
            // The task has no callback; the result reaches the caller as the return value.
            ImageRequestTask imageRequestTask = new ImageRequestTask(buildRequest.picasso, createLoadRequest, buildRequest.memoryPolicyFlags, buildRequest.networkPolicyFlags, buildRequest.tag, key, buildRequest.fastModeFlag, buildRequest.noMergeFlag);
            Picasso picasso = buildRequest.picasso;
            Dispatcher dispatcher = picasso.dispatcher;
            Object lock = ImageRequestChain.LOCK;
            List<RequestHandler> requestHandlers = picasso.requestHandlers;
            int size = requestHandlers.size();
            // The first handler that accepts the request wins; otherwise the fallback handler is used.
            RequestHandler handler = null;
            // Example: with handlers [A, B, C] where both B and C accept, B is chosen and the loop
            // stops there.
            for (int index = 0; index < size; index++) {
                RequestHandler candidate = requestHandlers.get(index);
                if (candidate.canHandleRequest(createLoadRequest)) {
                    handler = candidate;
                    break;
                }
            }
            if (handler == null) {
                handler = ImageRequestChain.FALLBACK;
            }
            return new ImageRequestChain(picasso, dispatcher, imageRequestTask, handler).execute();
        } else {
            throw new IllegalStateException("Fit cannot be used with getBitmap.");
        }
    }
}
