/*
 * Converts three-plane camera frames to rotated Bitmaps. planesToNv21 packs the planes into one
 * NV21 buffer, using bulk copies when the chroma planes already overlap as NV21 and strided
 * per-pixel copies otherwise. yuvToBitmap then compresses that buffer to JPEG at quality 80,
 * decodes it, and rotates the result. The layout check result is cached in a static field and
 * reused only while FeatureSwitch is enabled, and the first non-NV21 result in a process is logged
 * once as an analytics event.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageProxy;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.json.JSONObject;

public class YuvConverter {
    public static boolean reportedNonUv;
    // -1: not checked yet, 1: U/V planes are laid out as NV21, 0: they are not.
    public static int uvPlanesState = -1;

    /**
     * Copies a plane pixel by pixel using its row and pixel strides. rows is the buffer length
     * divided by the row stride, rounded up, and columns scales width down by the subsampling. For
     * example, at 640x480, a chroma buffer spanning 240 rows gives 480/240 = 2 and 640/2 = 320
     * columns. An empty buffer gives zero rows and copies nothing.
     */
    public static void copyPlane(Image.Plane plane, int width, int height, byte[] out, int offset, int outputStep) {
        ByteBuffer buffer = plane.getBuffer();
        ((Buffer) buffer).rewind();
        int rows = (buffer.limit() + plane.getRowStride() - 1) / plane.getRowStride();
        if (rows == 0) {
            return;
        }
        int columns = width / (height / rows);
        int rowStart = 0;
        for (int row = 0; row < rows; row++) {
            int index = rowStart;
            for (int column = 0; column < columns; column++) {
                out[offset] = buffer.get(index);
                // outputStep is 1 for the Y plane and 2 for interleaved chroma.
                offset += outputStep;
                index += plane.getPixelStride();
            }
            rowStart += plane.getRowStride();
        }
    }

    @Nullable
    @RequiresApi(21)
    @WorkerThread
    @ExperimentalGetImage
    public static Bitmap toBitmap(ImageProxy imageProxy) {
        FrameInfo.Builder builder = new FrameInfo.Builder();
        builder.setWidth(imageProxy.getWidth());
        builder.setHeight(imageProxy.getHeight());
        builder.setRotationDegrees(imageProxy.getImageInfo().getRotationDegrees());
        FrameInfo frameInfo = builder.build();
        // The image is converted at the proxy's unrotated size, and rotation is applied to the
        // finished bitmap.
        return yuvToBitmap(planesToNv21(imageProxy.getImage().getPlanes(), imageProxy.getWidth(), imageProxy.getHeight()), frameInfo);
    }

    // The planes are NV21 when the V plane, shifted by one byte, holds the same bytes as the U plane.
    public static boolean isNv21Layout(Image.Plane[] planes, int width, int height) {
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        // Both buffers are shifted and narrowed only for the comparison and then restored, so the
        // check leaves their positions and limits as it found them.
        int position = vBuffer.position();
        int limit = uBuffer.limit();
        ((Buffer) vBuffer).position(position + 1);
        ((Buffer) uBuffer).limit(limit - 1);
        // At 640x480 the V buffer, after skipping one byte, must hold exactly 640*480*2/4 - 2 =
        // 153598 bytes, and those bytes must equal U's bytes with U's last byte dropped.
        boolean nv21 = vBuffer.remaining() == (((width * height) * 2) / 4) - 2 && vBuffer.compareTo(uBuffer) == 0;
        ((Buffer) vBuffer).position(position);
        ((Buffer) uBuffer).limit(limit);
        if (nv21) {
            uvPlanesState = 1;
        } else {
            uvPlanesState = 0;
            // reportedNonUv limits the event to once per process, and any failure while building
            // or sending it is ignored.
            if (!reportedNonUv) {
                reportedNonUv = true;
                try {
                    JSONObject event = new JSONObject();
                    event.put("action", "NOT_UV_PLANES_NV21");
                    event.put("value", Build.MODEL);
                    Analytics.logEvent("native", "multi_qr_scan", event.toString());
                } catch (Exception unused) {
                }
            }
        }
        return nv21;
    }

    @Nullable
    public static Bitmap yuvToBitmap(ByteBuffer byteBuffer, FrameInfo frameInfo) {
        ((Buffer) byteBuffer).rewind();
        // The whole buffer, from zero to its limit, is copied regardless of the incoming position.
        byte[] bytes = new byte[byteBuffer.limit()];
        byteBuffer.get(bytes, 0, bytes.length);
        try {
            // The image takes its size from frameInfo, so the buffer must hold width*height*3/2
            // bytes, as planesToNv21 produces.
            YuvImage yuvImage = new YuvImage(bytes, 17, frameInfo.getWidth(), frameInfo.getHeight(), null);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0, 0, frameInfo.getWidth(), frameInfo.getHeight()), 80, byteArrayOutputStream);
            Bitmap decoded = BitmapFactory.decodeByteArray(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.size());
            byteArrayOutputStream.close();
            return transform(decoded, frameInfo.getRotationDegrees(), false, false);
        } catch (Exception e) {
            // Any failure during compress, decode or rotate is reported and turns into a null
            // result.
            ErrorReporter.reportError(e);
            return null;
        }
    }

    public static Bitmap transform(Bitmap bitmap, int rotationDegrees, boolean flipHorizontal, boolean flipVertical) {
        Matrix matrix = new Matrix();
        // Rotation is applied first and the flips after it, both about the origin; createBitmap
        // then fits the output to the transformed bounds.
        matrix.postRotate((float) rotationDegrees);
        matrix.postScale(flipHorizontal ? -1.0f : 1.0f, flipVertical ? -1.0f : 1.0f);
        Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the input object itself, so the input is recycled only when a
        // different bitmap came back.
        if (transformed != bitmap) {
            bitmap.recycle();
        }
        return transformed;
    }

    public static ByteBuffer planesToNv21(Image.Plane[] planes, int width, int height) {
        boolean nv21;
        int ySize = width * height;
        // NV21 holds a full Y plane followed by interleaved chroma at quarter resolution. For
        // 640x480 that is 307200 + 153600 = 460800 bytes.
        int size = ySize + ((ySize / 4) * 2);
        byte[] out = new byte[size];
        // The cached layout is trusted only while FeatureSwitch is on and after a check has run;
        // otherwise the planes are checked on every frame.
        if (!FeatureSwitch.isEnabled() || uvPlanesState == -1) {
            nv21 = isNv21Layout(planes, width, height);
        } else {
            nv21 = uvPlanesState == 1;
        }
        if (nv21) {
            // In this layout the V buffer starts the interleaved run. Its first byte goes at
            // ySize, and U's buffer, which begins one byte later in the same memory, fills the
            // remaining ySize/2 - 1 bytes.
            planes[0].getBuffer().get(out, 0, ySize);
            ByteBuffer buffer = planes[1].getBuffer();
            planes[2].getBuffer().get(out, ySize, 1);
            buffer.get(out, ySize + 1, ((ySize * 2) / 4) - 1);
        } else {
            copyPlane(planes[0], width, height, out, 0, 1);
            // U goes to odd offsets after ySize and V to even ones, giving NV21's V-first order.
            copyPlane(planes[1], width, height, out, ySize + 1, 2);
            copyPlane(planes[2], width, height, out, ySize, 2);
        }
        return ByteBuffer.wrap(out);
    }
}
