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
    /**
     * Set once, so the non-NV21 event is logged at most once per process.
     */
    public static boolean reportedNonUv;
    // -1: not checked yet, 1: U/V planes are laid out as NV21, 0: they are not.
    public static int uvPlanesState = -1;

    public static void copyPlane(Image.Plane plane, int i, int i2, byte[] bArr, int i3, int i4) {
        ByteBuffer buffer = plane.getBuffer();
        ((Buffer) buffer).rewind();
        // Rounds up, so a short last row still counts. For example, a limit of 2000 with stride
        // 640 gives 4 rows.
        int rows = (buffer.limit() + plane.getRowStride() - 1) / plane.getRowStride();
        if (rows == 0) {
            return;
        }
        // The height divided by the row count gives the subsampling factor. For example, width
        // 640, height 480 and 240 rows give factor 2, so 320 columns.
        int columns = i / (i2 / rows);
        int i5 = 0;
        for (int i7 = 0; i7 < rows; i7++) {
            int i8 = i5;
            for (int i10 = 0; i10 < columns; i10++) {
                bArr[i3] = buffer.get(i8);
                // i4 is the output step: 1 for the Y plane and 2 for interleaved chroma.
                i3 += i4;
                i8 += plane.getPixelStride();
            }
            i5 += plane.getRowStride();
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
        // The buffer is sized from the proxy's width and height, so the planes must hold at least
        // that much data.
        return yuvToBitmap(planesToNv21(imageProxy.getImage().getPlanes(), imageProxy.getWidth(), imageProxy.getHeight()), frameInfo);
    }

    // The planes are NV21 when the V plane, shifted by one byte, holds the same bytes as the U plane.
    public static boolean isNv21Layout(Image.Plane[] planeArr, int i, int i2) {
        ByteBuffer buffer = planeArr[1].getBuffer();
        ByteBuffer buffer2 = planeArr[2].getBuffer();
        int position = buffer2.position();
        int limit = buffer.limit();
        ((Buffer) buffer2).position(position + 1);
        ((Buffer) buffer).limit(limit - 1);
        // Expects width*height/2 - 2 bytes after the shift. For example, 640x480 gives 153598.
        boolean z = buffer2.remaining() == (((i * i2) * 2) / 4) - 2 && buffer2.compareTo(buffer) == 0;
        ((Buffer) buffer2).position(position);
        ((Buffer) buffer).limit(limit);
        if (z) {
            uvPlanesState = 1;
        } else {
            uvPlanesState = 0;
            if (!reportedNonUv) {
                reportedNonUv = true;
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("action", "NOT_UV_PLANES_NV21");
                    jSONObject.put("value", Build.MODEL);
                    Analytics.logEvent("native", "multi_qr_scan", jSONObject.toString());
                } catch (Exception unused) {
                }
            }
        }
        return z;
    }

    @Nullable
    public static Bitmap yuvToBitmap(ByteBuffer byteBuffer, FrameInfo frameInfo) {
        ((Buffer) byteBuffer).rewind();
        byte[] bArr = new byte[byteBuffer.limit()];
        byteBuffer.get(bArr, 0, bArr.length);
        try {
            YuvImage yuvImage = new YuvImage(bArr, 17, frameInfo.getWidth(), frameInfo.getHeight(), null);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Decoding goes through a JPEG round trip at quality 80, so the resulting Bitmap is
            // lossy.
            yuvImage.compressToJpeg(new Rect(0, 0, frameInfo.getWidth(), frameInfo.getHeight()), 80, byteArrayOutputStream);
            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.size());
            byteArrayOutputStream.close();
            return transform(decodeByteArray, frameInfo.getRotationDegrees(), false, false);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            return null;
        }
    }

    public static Bitmap transform(Bitmap bitmap, int i, boolean z, boolean z2) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) i);
        // The flips are applied after the rotation.
        matrix.postScale(z ? -1.0f : 1.0f, z2 ? -1.0f : 1.0f);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the source itself. Recycling it then would destroy the result.
        if (createBitmap != bitmap) {
            bitmap.recycle();
        }
        return createBitmap;
    }

    public static ByteBuffer planesToNv21(Image.Plane[] planeArr, int i, int i2) {
        boolean z;
        int i3 = i * i2;
        // NV21 size is the Y bytes plus half as many chroma bytes. For example, 640x480 gives
        // 307200 + 153600 = 460800.
        int i4 = i3 + ((i3 / 4) * 2);
        byte[] bArr = new byte[i4];
        // With the switch off, the layout is rechecked on every frame. With it on, the first
        // result is reused.
        if (!FeatureSwitch.isEnabled() || uvPlanesState == -1) {
            z = isNv21Layout(planeArr, i, i2);
        } else {
            z = uvPlanesState == 1;
        }
        if (z) {
            planeArr[0].getBuffer().get(bArr, 0, i3);
            ByteBuffer buffer = planeArr[1].getBuffer();
            // NV21 puts V before U. Write V's first byte, then the U buffer, which already runs U0
            // V1 U1 and so on, fills the rest.
            planeArr[2].getBuffer().get(bArr, i3, 1);
            // Relative gets advance each plane buffer's position, so the same planes cannot be
            // read this way twice.
            buffer.get(bArr, i3 + 1, ((i3 * 2) / 4) - 1);
        } else {
            copyPlane(planeArr[0], i, i2, bArr, 0, 1);
            // U goes to odd offsets after i3 and V to even ones, giving NV21's V-first order.
            copyPlane(planeArr[1], i, i2, bArr, i3 + 1, 2);
            copyPlane(planeArr[2], i, i2, bArr, i3, 2);
        }
        return ByteBuffer.wrap(bArr);
    }
}
