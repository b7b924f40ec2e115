package com.autonavi.minimap.loader.picasso;

import android.net.Uri;

import com.amap.api.services.network.LoadRequest;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import unnamed.DecodeException;
import unnamed.Downloader;
import unnamed.LoadErrorCode;

/**
 * The image loader's stream helpers: download with its error code, decode, read and close.
 */
public final class StreamUtils {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    /**
     * A download or decode outcome: the value, or the error that left it null.
     */
    public static final class Result {
        public final Object value;
        public final LoadErrorCode error;

        Result(Object value, LoadErrorCode error) {
            this.value = value;
            this.error = error;
        }
    }

    private StreamUtils() {
    }

    /**
     * Value is the Downloader.Result. originImage tells whether the bytes are kept as the
     * original; the download is the same either way.
     */
    public static Result download(Downloader downloader, Uri uri, boolean originImage) {
        if (downloader == null) {
            return new Result(null, LoadErrorCode.DOWNLOADER_NULL);
        }
        try {
            Downloader.Result result = downloader.load(uri);
            return new Result(result, result == null ? LoadErrorCode.RESPONSE_NULL : null);
        } catch (DecodeException e) {
            return new Result(null, LoadErrorCode.RESPONSE_NULL);
        } catch (IOException e) {
            return new Result(null, LoadErrorCode.IO_EXCEPTION);
        }
    }

    /**
     * Decodes the stream, sampled down to the screen; a bad image throws DecodeException.
     */
    public static Result decode(long contentLength, LoadRequest request, InputStream stream) {
        return new Result(NetworkRequestHandler.decodeStream(contentLength, request, stream, true), null);
    }

    public static byte[] toByteArray(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = stream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
