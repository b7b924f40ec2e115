/*
 * Drives a CameraX back-camera preview with barcode analysis on a PreviewView. The constructor
 * builds the analyser, the touch gestures and the overlay. bindCamera then binds preview and image
 * analysis to the context's lifecycle asynchronously. Zoom, focus and torch calls go to the bound
 * Camera and do nothing until binding has finished. Barcode results pass through the analyser
 * callback, which marks the overlay and forwards them to resultCallback. restart rebuilds and
 * rebinds; release unbinds and shuts down the analysis thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.LifecycleOwner;

import com.valdevia.multiscan.analyser.BarcodeAnalyser;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class BarcodeCameraController {
    public final Context context;
    public PreviewView previewView;
    public LifecycleOwner lifecycleOwner;
    public ScanOverlay overlay;
    public ScanConfig config;
    public ScanListener scanListener;
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public Camera camera;
    public BarcodeResultCallback resultCallback;
    public BarcodeAnalyser barcodeAnalyser;
    /**
     * Single-thread executor that runs frame analysis; it is replaced on every bind and shut down
     * on rebind or release.
     */
    private ExecutorService analysisExecutor;

    public interface ScanListener {
        void onTrigger();
    }

    /**
     * The context must also implement LifecycleOwner, and previewView and config must be non-null,
     * because initialize casts the context and dereferences both.
     */
    public BarcodeCameraController(Context context, PreviewView previewView, ScanConfig config) {
        this.context = context;
        this.previewView = previewView;
        this.config = config;
        initialize();
    }

    public final void initialize() {
        this.lifecycleOwner = (LifecycleOwner) context;
        // The analyser is built first. Its result callback reads overlay only when a barcode
        // arrives, and by then setupOverlay has run.
        setupAnalyser();
        setupGestures();
        setupOverlay();
    }

    public void bindCamera() {
        cameraProviderFuture = ProcessCameraProvider.getInstance(context);
        // The provider future completes asynchronously, and this listener runs on the main thread
        // through HandlerExecutor. Any exception inside it is swallowed, which leaves camera
        // unchanged.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                CameraSelector selector = new CameraSelector.Builder()
                        .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                        .build();
                // KEEP_ONLY_LATEST drops frames that arrive while the analyser is busy, so no
                // backlog of frames builds up.
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                        .setTargetResolution(ScanSizeUtils.getTargetResolution(context))
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();

                // The new executor is installed and handed to the analyser before the previous one
                // is shut down.
                ExecutorService previousExecutor = analysisExecutor;
                ExecutorService cameraExecutor = Executors.newSingleThreadExecutor();
                analysisExecutor = cameraExecutor;
                imageAnalysis.setAnalyzer(cameraExecutor, barcodeAnalyser);
                barcodeAnalyser.setExecutor(cameraExecutor);
                // A non-null camera means an earlier bind succeeded, so all use cases are unbound
                // before binding again.
                if (camera != null) {
                    cameraProviderFuture.get().unbindAll();
                }
                if (previousExecutor != null) {
                    previousExecutor.shutdown();
                }
                camera = cameraProvider.bindToLifecycle(lifecycleOwner, selector, imageAnalysis, preview);
            } catch (Exception ignored) {
            }
        }, new HandlerExecutor(new Handler(context.getMainLooper())));
    }

    /**
     * Nulling previewView turns later startFocus calls into no-ops.
     */
    public void release() {
        try {
            this.previewView = null;
            this.lifecycleOwner = null;
            unbindCamera();
            if (analysisExecutor != null) {
                analysisExecutor.shutdown();
                analysisExecutor = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets the ratio without clamping and reports whether a camera was bound; it serves as the
     * analyser's auto-zoom callback.
     */
    private boolean applyZoom(float scaleFactor) {
        if (camera != null) {
            camera.getCameraControl().setZoomRatio(scaleFactor);
            return true;
        }
        return false;
    }

    public void setZoomRatio2(float scaleFactor) {
        if (camera == null) return;
        ZoomState value = camera.getCameraInfo().getZoomState().getValue();
        if (value != null) {
            float maxZoomRatio = value.getMaxZoomRatio();
            float minZoomRatio = value.getMinZoomRatio();

            // Clamps into the camera's range. With min 1.0 and max 8.0, a request of 12.0 becomes
            // 8.0 and 0.5 becomes 1.0. A null zoom state skips the change.
            float clampedRatio = Math.max(Math.min(scaleFactor, maxZoomRatio), minZoomRatio);
            camera.getCameraControl().setZoomRatio(clampedRatio);
        }
    }

    public void unbindCamera() {
        // Returns quietly if bindCamera has not yet created the future; get() blocks until the
        // provider is ready.
        if (cameraProviderFuture == null) return;
        try {
            ProcessCameraProvider provider = cameraProviderFuture.get();
            provider.unbindAll();
        } catch (Exception ignored) {
        }
    }

    public void setListener(ScanListener obj) {
        this.scanListener = obj;
    }

    /**
     * Torch calls do nothing until a camera is bound.
     */
    public void enableTorch2() {
        if (camera == null) return;
        camera.getCameraControl().enableTorch(true);
    }

    public final void startFocus(float f, float f2) {
        if (camera == null || previewView == null) {
            return;
        }
        // The tap's view coordinates become a metering point through the PreviewView's factory,
        // and focus and metering start there.
        FocusMeteringAction build = new FocusMeteringAction.Builder(
                previewView.getMeteringPointFactory().createPoint(f, f2)).build();
        camera.getCameraControl().startFocusAndMetering(build);
    }

    public final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            if (camera == null) {
                return true;
            }
            ZoomState zoomState = camera.getCameraInfo().getZoomState().getValue();
            if (zoomState != null) {
                float zoomRatio = zoomState.getZoomRatio();
                // Zoom is relative: at ratio 2.0, a pinch factor of 1.1 requests 2.2, which
                // setZoomRatio2 then clamps.
                setZoomRatio2(scaleGestureDetector.getScaleFactor() * zoomRatio);
                return true;
            }
            return true;
        }
    };

    public final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // A double tap fires the trigger listener if one is set. A single tap that is
            // confirmed not to be a double tap focuses at the touch point.
            if (scanListener != null) {
                scanListener.onTrigger();
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            startFocus(motionEvent.getX(), motionEvent.getY());
            return true;
        }
    };

    public final void setupGestures() {
        ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(context, scaleListener);
        GestureDetector gestureDetector = new GestureDetector(context, gestureListener);
        previewView.setClickable(true);
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Both detectors run before their results are combined, so the scale detector sees
                // every event while pinch zoom is enabled, even events the gesture detector
                // handled.
                boolean handled = gestureDetector.onTouchEvent(motionEvent);
                boolean z3 = false;
                if (config != null && config.isPinchZoomEnabled()) {
                    z3 = scaleGestureDetector.onTouchEvent(motionEvent);
                }
                return handled || z3;
            }
        };
        previewView.setOnTouchListener(touchListener);
    }

    /**
     * Executor that posts to a Handler's thread. post returns false when the looper is exiting,
     * and that is turned into a RejectedExecutionException.
     */
    public static class HandlerExecutor implements Executor {
        public final Handler handler;

        public HandlerExecutor(@NonNull Handler handler) {
            this.handler = handler;
        }

        @Override
        public void execute(Runnable command) {
            if (!handler.post(command)) {
                throw new RejectedExecutionException(handler + " is shutting down");
            }
        }
    }

    public void setResultCallback(BarcodeResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public final void setupOverlay() {
        overlay = new ScanOverlay(context);
        overlay.setPrimaryOption(config.getPrimaryOverlayOption());
        overlay.setSecondaryOption(config.getSecondaryOverlayOption());
    }

    /**
     * Unbinds, then builds a fresh enabled analyser before rebinding. A prior
     * setAnalyzerEnabled(false) therefore does not carry over, and bindCamera wires the new
     * analyser to a new executor.
     */
    public void restart() {
        unbindCamera();
        setupAnalyser();
        bindCamera();
    }

    public void setAnalyzerEnabled(boolean z) {
        barcodeAnalyser.setAnalyzeEnabled(z);
    }


    public final void setupAnalyser() {
        // Auto-zoom suggestions reach applyZoom only when config enables them; otherwise the
        // analyser gets a null callback.
        ZoomSuggestionOptions.ZoomCallback zoomCallback = (
                config.isAutoZoomEnabled() ? ratio -> applyZoom(ratio) : null);
        barcodeAnalyser = new BarcodeAnalyser(zoomCallback);
        barcodeAnalyser.setAnalyzeEnabled(true);
        barcodeAnalyser.setResultCallback(new BarcodeResultCallback() {

            @Override
            public void onResult(Bitmap bitmap, List<Barcode> result) {
                overlay.onBarcodeFound();
                if (resultCallback != null) {
                    resultCallback.onResult(bitmap, result);
                }
            }
        });
    }

    public void disableTorch() {
        if (camera == null) return;
        camera.getCameraControl().enableTorch(false);
    }
}
