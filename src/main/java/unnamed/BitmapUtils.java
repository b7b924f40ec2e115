/*
 * Static image helpers: they read image bounds from a stream, estimate decoded bitmap memory from
 * size and config, and detect a GIF header.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Pair;
import android.util.Size;

import com.amap.api.services.network.MarkableInputStream;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class BitmapUtils {

    public static Pair<Size, BitmapFactory.Options> readImageSize(InputStream source) throws ImageException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so no pixels are allocated, but the stream is still read
        // forward.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(source, null, options);

        final int width = options.outWidth;
        final int height = options.outHeight;
        // A non-positive size means the decoder could not read dimensions, so the stream is
        // rejected as not an image.
        if (width <= 0 || height <= 0) {
            throw new ImageException(LoadErrorCode.NOT_IMAGE.code, "stream is not image or image is invalid");
        }
        return new Pair<>(new Size(width, height), options);
    }

    public static int computeByteCount(Size size, BitmapFactory.Options options) {
        if (size == null || options == null) {
            return 0;
        }
        final Bitmap.Config cConfig = Bitmap.Config.ARGB_8888;
        // Before API 26 outConfig is unavailable, so 4 bytes per pixel is assumed; any config not
        // listed below also stays at 4.
        Bitmap.Config config = Build.VERSION.SDK_INT >= 26 ? options.outConfig : cConfig;
        int bytesPerPixel = 4;
        // outConfig is null where the decoder could not tell; that counts as ARGB_8888 too.
        switch (config == null ? cConfig : config) {
            case ALPHA_8:
                bytesPerPixel = 1;
                break;
            case RGB_565:
                bytesPerPixel = 2;
                break;
            case RGBA_F16:
                bytesPerPixel = 8;
                break;
        }
        // For example, 100 x 50 at RGB_565 gives 100 * 50 * 2 = 10000 bytes.
        return size.getWidth() * size.getHeight() * bytesPerPixel;
    }

    /**
     * 检测指定数据是否为gif类型
     */
    public static boolean isGif(final MarkableInputStream source) {
        try {
            byte[] bytes = new byte[6];
            int posInit = 0;
            // The read advances the stream by up to six bytes.
            int readCount = source.read(bytes, posInit, bytes.length);
            // A short read, or a header that does not start with ASCII "GIF" followed by "87a" or
            // "89a", falls through to false.
            if (readCount == bytes.length && "GIF".equals(new String(bytes, 0, 3, StandardCharsets.US_ASCII))) {
                if ("87a".equals(new String(bytes, 3, 3)) || "89a".equals(new String(bytes, 3, 3))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.toString();
        }
        return false;
    }

    public static class ImageException extends Exception {

        public ImageException(int innerCode, String string) {
            super(string);
        }

    }
}
