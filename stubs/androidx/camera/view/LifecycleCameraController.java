package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's lifecycle-bound camera: there is no camera here, so frames come from
 * {@link #deliver}, which hands them to the bound analyzer on its executor, as CameraX does.
 */
public class LifecycleCameraController {
    private static LifecycleCameraController bound;

    private CameraSelector cameraSelector;
    private Executor executor;
    private ImageAnalysis.Analyzer analyzer;

    public LifecycleCameraController(Context context) {
    }

    public CameraSelector getCameraSelector() {
        return cameraSelector;
    }

    public void setCameraSelector(CameraSelector cameraSelector) {
        this.cameraSelector = cameraSelector;
    }

    public void setImageAnalysisAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void setImageAnalysisBackpressureStrategy(int strategy) {
    }

    public void clearImageAnalysisAnalyzer() {
        analyzer = null;
    }

    /** The owner is the activity whose lifecycle the real controller follows. */
    public void bindToLifecycle(Object lifecycleOwner) {
        bound = this;
    }

    /** The camera of the screen bound last; false when none is bound or its analyzer was cleared. */
    public static boolean deliver(Bitmap frame, long timestampNanos, int rotationDegrees) {
        LifecycleCameraController controller = bound;
        if (controller == null || controller.analyzer == null) {
            return false;
        }
        ImageAnalysis.Analyzer target = controller.analyzer;
        ImageProxy proxy = new BitmapImageProxy(frame, timestampNanos, rotationDegrees);
        controller.executor.execute(() -> target.analyze(proxy));
        return true;
    }

    private static final class BitmapImageProxy implements ImageProxy, ImageInfo {
        private final Bitmap bitmap;
        private final long timestamp;
        private final int rotation;

        BitmapImageProxy(Bitmap bitmap, long timestamp, int rotation) {
            this.bitmap = bitmap;
            this.timestamp = timestamp;
            this.rotation = rotation;
        }

        @Override
        public int getWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getHeight() {
            return bitmap.getHeight();
        }

        @Override
        public ImageInfo getImageInfo() {
            return this;
        }

        @Override
        public Image getImage() {
            return null;
        }

        @Override
        public Bitmap toBitmap() {
            return bitmap;
        }

        @Override
        public void close() {
        }

        @Override
        public int getRotationDegrees() {
            return rotation;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }
    }
}
