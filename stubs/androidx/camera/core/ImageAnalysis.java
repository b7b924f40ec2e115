package androidx.camera.core;

/** Stand-in for CameraX's ImageAnalysis use case: its analyzer interface and back-pressure constant. */
public final class ImageAnalysis {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }
}
