/*
 * Wraps the android.hardware.Camera API for an OCR camera screen. start finds the camera whose
 * facing matches, opens it, picks preview and picture sizes closest to the view's target ratio,
 * sets the display rotation and starts preview. Preview frames land in a single reused buffer;
 * each frame posts a message to a dedicated HandlerThread, which hands the buffer to the
 * CameraListener and then returns it to the camera. The focus, flash and orientation setters edit
 * the shared Camera.Parameters and push them with applyParameters; while the camera is closed they
 * only record the value, which chooseSizes applies after the camera opens. stopPreview also
 * releases the camera, so preview resumes only through start.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.collection.SparseArrayCompat;

import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.ocr.cameraview.AspectRatio;
import com.valdevia.android.toast.api.IToastService;
import com.valdevia.global.AMapAppGlobal;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Camera 封装，会根据目标宽高比自动寻找尽量靠近的预览大小和拍照大小
 */
public class OcrCameraController {
    /**
     * Maps the int flash modes used by getFlashMode and setFlashMode to Camera.Parameters
     * flash-mode strings; applyFlashMode looks requests up here, and an int with no entry yields
     * null.
     */
    public final static SparseArrayCompat<String> flashModeNames = new SparseArrayCompat<>();

    static {
        // Mode 0 maps to "off", the same string applyFlashMode falls back to when the current mode
        // is unsupported, so 0 is also the reset value of flashMode.
        flashModeNames.put(0, "off");
        flashModeNames.put(1, "on");
        flashModeNames.put(2, "torch");
        flashModeNames.put(3, "auto");
        flashModeNames.put(4, "red-eye");
    }

    /**
     * 相机界面的界面控制
     */
    public CameraView view;

    /**
     * 相机操作回调
     */
    public CameraListener listener;

    /**
     * 宽高比
     */
    public AspectRatio aspectRatio;

    /**
     * 相机Id
     */
    public int cameraId;

    /**
     * 相机朝向
     */
    public int facing = -1;

    /**
     * 自动聚焦
     */
    public boolean autoFocus;

    /**
     * 设备方向，相机旋转角度
     */
    public int deviceOrientation;

    /**
     * 是否正在预览
     */
    public boolean previewing;

    /**
     * 预览是否失败
     */
    public boolean previewFailed = false;

    /**
     * 不能重复拍照
     */
    public final AtomicBoolean capturing = new AtomicBoolean(false);
    /**
     * 相机对象
     */
    public Camera camera;
    /**
     * Runs on the "processThread" HandlerThread; startPreview quits the previous looper before
     * creating a new one, and stopPreview quits it.
     */
    public Handler processHandler;

    /**
     * Only one buffer is ever queued, so the camera can fill a new frame only after the process
     * thread has handed this one to the listener and re-queued it; frames arriving in between are
     * dropped.
     */
    public byte[] previewBuffer;

    /**
     * 相机参数
     */
    public Camera.Parameters parameters;

    /**
     * Filled by findCameraId; its facing and orientation drive both the display and the JPEG
     * rotation math.
     */
    public final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    /**
     * Int key into flashModeNames; starts at 0, meaning "off".
     */
    public int flashMode;

    /**
     * Consulted only by setAspectRatio, to check that a ratio has sizes before accepting it.
     */
    public final CameraHelper cameraHelper = new CameraHelper();


    /**
     * A surface change with an open camera re-attaches the preview display and re-picks sizes,
     * because the view's target ratio may have changed with the surface.
     */
    public OcrCameraController(CameraListener listener, CameraView view) {
        this.listener = listener;
        this.view = view;
        view.setCallback(new CameraView.CameraViewCallback() {
            @Override
            public void onSurfaceChanged() {
                if (camera != null) {
                    resetPreviewDisplay();
                    chooseSizes();
                }
            }
        });
    }

    /**
     * 设置默认聚焦
     */
    public final boolean applyAutoFocus(boolean focusMode) {
        // Stores the request before checking the camera, so a value set while closed is reapplied
        // by chooseSizes once the camera opens. Continuous-picture is chosen only when requested;
        // otherwise the order is fixed, then auto, then the first supported mode. The method only
        // edits parameters, so callers must applyParameters afterwards. It returns false when the
        // camera is closed or reports no focus modes.
        this.autoFocus = focusMode;
        boolean isApply = false;
        if (isCameraOpen()) {
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes == null || modes.isEmpty()) {
                return false;
            }
            if (focusMode && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                isApply = true;
            } else if (modes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                isApply = true;
            } else if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                isApply = true;
            } else {
                parameters.setFocusMode(modes.get(0));
                isApply = true;
            }
        }
        return isApply;
    }

    public void setAutoFocus(boolean autoFocus) {
        // Comparing with the stored flag skips re-pushing parameters for an unchanged value.
        if (this.autoFocus == autoFocus) {
            return;
        }
        if (applyAutoFocus(autoFocus)) {
            applyParameters(parameters);
        }
    }

    /**
     * If no camera matches the facing, cameraId stays -1 and no camera opens, so startPreview
     * marks previewFailed and this returns false. previewing is set first so that later size or
     * surface changes stop and restart preview.
     */
    public boolean start() {
        findCameraId();
        openCamera();
        if (view.isDisplayReady()) {
            resetPreviewDisplay();
        }

        previewing = true;
        startPreview();

        return !previewFailed;
    }

    /**
     * With no ratio yet or the camera closed, the ratio is just stored and true is returned. On an
     * open camera, a new ratio must have sizes in cameraHelper or an UnsupportedOperationException
     * is thrown; an equal ratio returns false.
     */
    public boolean setAspectRatio(AspectRatio ratio) {
        if (aspectRatio == null || !isCameraOpen()) {
            aspectRatio = ratio;
            return true;
        } else if (!aspectRatio.equals(ratio)) {
            if (cameraHelper.getSizes(ratio) == null) {
                throw new UnsupportedOperationException(ratio + " is not supported");
            } else {
                aspectRatio = ratio;
                chooseSizes();
                return true;
            }
        }
        return false;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    /**
     * 动态设置相机方向
     */
    public void setOrientation(int deviceOrientation) {
        // Orientation decides how size ratios are compared and how JPEGs are rotated, so an open
        // camera re-picks sizes before it rotates the display.
        if (this.deviceOrientation == deviceOrientation) {
            return;
        }

        this.deviceOrientation = deviceOrientation;
        if (camera != null) {
            chooseSizes();
            setDisplayOrientation();
        }

    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        if (this.facing == facing) {
            return;
        }
        this.facing = facing;
        // stopPreview releases the camera, and start then looks up and opens the camera matching
        // the new facing.
        if (isCameraOpen()) {
            stopPreview();
            start();
        }
    }

    public final boolean isSideways(int orientation) {
        return orientation == 90 || orientation == 270;
    }

    /**
     * Returns null until a camera has been opened and its parameters read.
     */
    public Resolution getPreviewResolution() {
        if (parameters == null) {
            return null;
        }
        Camera.Size size = parameters.getPreviewSize();
        if (size != null) {
            return new Resolution(size.width, size.height);
        }
        return null;
    }

    public Resolution getPictureResolution() {
        if (parameters == null) {
            return null;
        }
        Camera.Size size = parameters.getPictureSize();
        if (size != null) {
            return new Resolution(size.width, size.height);
        }
        return null;
    }

    /**
     * While the camera is closed this reports the requested flag, not the mode actually in effect.
     */
    public boolean isContinuousAutoFocus() {
        if (!isCameraOpen()) {
            return autoFocus;
        }
        String focusMode = parameters.getFocusMode();
        return focusMode != null && focusMode.contains("continuous-picture");
    }


    /**
     * Front cameras are mirrored, so their rotation is negated. For example, a back camera with
     * orientation 90 and device 0 gives (90-0+360)%360=90, and a front camera with orientation 270
     * and device 0 gives (360-270)%360=90.
     */
    public final int getDisplayRotation(int deviceOrientation) {
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (cameraInfo.orientation + deviceOrientation) % 360) % 360;
        } else {
            return (cameraInfo.orientation - deviceOrientation + 360) % 360;
        }
    }

    public int getCaptureRotation() {
        return getJpegRotation(deviceOrientation);
    }

    /**
     * An orientation of -1 is treated as 0. A back camera adds 180 when the device is sideways:
     * orientation 90 with device 90 gives (90+90+180)%360=0, and with device 0 it gives 90. A
     * front camera with orientation 270 and device 90 gives 0.
     */
    public final int getJpegRotation(int deviceOrientation) {
        int rotation = 0;
        int orientation = cameraInfo.orientation;
        if (orientation == -1) {
            orientation = 0;
        }

        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (orientation + deviceOrientation) % 360;
        } else {
            rotation = (orientation + deviceOrientation + (isSideways(deviceOrientation) ? 180 : 0)) % 360;
        }

        return rotation;

    }


    public int getFlashMode() {
        return flashMode;
    }

    /**
     * Parameters are pushed only when applyFlashMode reports a change.
     */
    public void setFlashMode(int flashMode) {
        if (flashMode == this.flashMode) {
            return;
        }
        if (applyFlashMode(flashMode)) {
            applyParameters(parameters);
        }
    }

    /**
     * When a supported mode is requested it is set and recorded. When it is unsupported, the
     * current mode is kept (returning false) if still supported; otherwise flash is forced to
     * "off" and 0 is recorded. For example, requesting 2 ("torch") while 3 ("auto") is current and
     * supported leaves the mode at 3. While the camera is closed the request is only recorded.
     */
    public final boolean applyFlashMode(int flashMode) {
        if (isCameraOpen()) {
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = flashModeNames.get(flashMode);
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                this.flashMode = flashMode;
                return true;
            } else {
                String currentMode = flashModeNames.get(this.flashMode);
                if (modes == null || !modes.contains(currentMode)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    this.flashMode = 0;
                    return true;
                }
                return false;
            }
        } else {
            this.flashMode = flashMode;
            return false;
        }
    }

    /**
     * NV21 uses 12 bits per pixel, so a 1280x720 preview needs 11,059,200 bits, which is 1,382,400
     * bytes, plus one extra byte, for 1,382,401.
     */
    public final byte[] createPreviewBuffer(Camera.Size previewSize) {
        final int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        long sizeInBits = previewSize.height * previewSize.width * bitsPerPixel;
        final int bytesPerBuffer = (int) Math.ceil(sizeInBits / 8.0) + 1;
        byte[] buffer = new byte[bytesPerBuffer];
        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
        if (byteBuffer.hasArray() && byteBuffer.array() == buffer) {
            return buffer;
        } else {
            throw new IllegalStateException("Failed to create valid buffer for camera.");
        }
    }

    /**
     * Each call replaces the processing thread and allocates a new buffer sized to the current
     * preview size, since chooseSizes may have changed it. Missing camera or parameters, or an
     * exception from startPreview, sets previewFailed.
     */
    public final void startPreview() {
        previewFailed = false;
        if (parameters != null && camera != null) {
            if (processHandler != null) {
                processHandler.getLooper().quit();
            }
            HandlerThread handlerThread = new HandlerThread("processThread");
            handlerThread.start();
            processHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The message carries no data; the handler reads the shared buffer and
                    // re-queues it only after the listener returns, so slow processing throttles
                    // delivery.
                    if (previewBuffer != null && listener != null) {
                        listener.onPreviewFrame2(OcrCameraController.this, previewBuffer);
                        if (camera != null) {
                            camera.addCallbackBuffer(previewBuffer);
                        }
                    }
                }
            };
            previewBuffer = createPreviewBuffer(parameters.getPreviewSize());
            camera.addCallbackBuffer(previewBuffer);
            camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // Runs on the camera callback thread and only signals; all frame processing
                    // happens on processThread.
                    processHandler.sendEmptyMessage(1);
                }
            });
            try {
                camera.startPreview();
            } catch (Exception e) {
                previewFailed = true;
            }
        } else {
            previewFailed = true;
        }

    }

    /**
     * Releasing the camera here means isCameraOpen is false afterwards and the listener receives
     * onCameraClosed.
     */
    public void stopPreview() {
        if (processHandler != null) {
            processHandler.getLooper().quit();
        }
        if (camera != null) {
            camera.stopPreview();
        }
        previewing = false;
        releaseCamera();
    }

    /**
     * The listener is notified only when a camera was actually released.
     */
    public final void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
            listener.onCameraClosed(this);
        }
    }

    @SuppressLint("NewApi")
    public final void resetPreviewDisplay() {
        try {
            final Class<?> outputClass = view.getDisplayClass();
            if (outputClass == SurfaceHolder.class) {
                final boolean needsToStopPreview = previewing;
                if (camera != null) {
                    if (needsToStopPreview) {
                        camera.stopPreview();
                    }

                    camera.setPreviewDisplay(view.getPreviewDisplay());
                    if (needsToStopPreview) {
                        startPreview();
                    }
                }
            }
        } catch (IOException e) {
            ErrorReporter.reportException(e);
        }
    }


    /**
     * Picks the first camera whose facing equals the field. Camera facings are 0 (back) or 1
     * (front), so the default -1 matches none and leaves cameraId at -1, as does an exception
     * during the lookup.
     */
    public final void findCameraId() {
        try {
            int count = Camera.getNumberOfCameras();
            for (int i = 0; i < count; ++i) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == facing) {
                    cameraId = i;
                    return;
                }
            }
        } catch (Exception e) {
            Analytics.trackError("sdk", "camera_open_exception", e.getMessage());
        }

        cameraId = -1;

    }

    /**
     * An open failure is tracked and a toast asks the user to check camera permission for the app,
     * leaving camera null. On success, parameters are read, sizes and rotation are set, and only
     * then is onCameraOpened called.
     */
    public final void openCamera() {
        if (camera != null) {
            releaseCamera();
        }

        if (cameraId < 0) {
            return;
        }

        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            Analytics.trackError("sdk", "camera_open_exception", e.getMessage());
            IToastService toastService = (IToastService) ServiceLocator.getService(IToastService.class);
            String appName = AMapAppGlobal.getApplication().getResources().getString(R.string.app_name);
            String desc = "请检查" + appName + "是否有摄像头权限";
            toastService.showLongToast(desc);
            return;
        }

        parameters = camera.getParameters();
        if (aspectRatio == null) {
            aspectRatio = CameraDefaults.DEFAULT_ASPECT_RATIO;
        }
        chooseSizes();

        setDisplayOrientation();
        listener.onCameraOpened(this);
    }

    /**
     * Needs parameters from an open camera. Preview and picture lists are searched separately for
     * the smallest gap between size ratio and target, with near-ties (within 1e-6) going to the
     * wider size. With a target of 0.75 at orientation 0, 1280x720 gives 720/1280=0.5625 (gap
     * 0.1875) and 640x480 gives 0.75 (gap 0), so 640x480 wins.
     */
    public final void chooseSizes() {
        float targetRatio = view.getTargetRatio();

        Camera.Size previewSize = null;
        Camera.Size defaultPreviewSize = null;

        float previewDiff = -1;
        int previewWidth = 0;

        Camera.Size pictureSize = null;
        Camera.Size defaultPictureSize = null;

        float pictureDiff = -1;
        int pictureWidth = 0;

        float ratioPreview;
        float ratioPicture;

        int currentOrientation = deviceOrientation;
        // Only 90 and 270 compare width/height; every other orientation compares
        // height/width.
        boolean hasOrientation = isSideways(currentOrientation);

        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        defaultPreviewSize = supportedPreviewSizes.get(0);

        for (Camera.Size size0 : supportedPreviewSizes) {
            if (hasOrientation) {
                ratioPreview = 1.0f * size0.width / size0.height;
            } else {
                ratioPreview = 1.0f * size0.height / size0.width;
            }

            float diffPreview = Math.abs(ratioPreview - targetRatio);

            if (previewDiff < 0 || diffPreview < previewDiff || Math.abs(diffPreview - previewDiff) < 0.000001f && size0.width > previewWidth) {
                previewWidth = size0.width;
                previewDiff = diffPreview;
                previewSize = size0;
            }

            if (size0.width > defaultPreviewSize.width) {
                defaultPreviewSize = size0;
            }

        }

        final List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();

        defaultPictureSize = pictureSizes.get(0);

        for (Camera.Size size1 : pictureSizes) {

            if (hasOrientation) {
                ratioPicture = 1.0f * size1.width / size1.height;
            } else {
                ratioPicture = 1.0f * size1.height / size1.width;
            }
            float diffPic = Math.abs(ratioPicture - targetRatio);

            if (pictureDiff < 0 || diffPic < pictureDiff || Math.abs(diffPic - pictureDiff) < 0.000001f && size1.width > pictureWidth) {
                pictureWidth = size1.width;
                pictureDiff = diffPic;
                pictureSize = size1;
            }

            if (size1.width > defaultPictureSize.width) {
                defaultPictureSize = size1;
            }


        }

        // The camera does not accept a preview-size change while preview runs, so preview is
        // stopped around setParameters and restarted afterwards.
        if (previewing) {
            camera.stopPreview();
        }

        if (previewSize == null) {
            previewSize = defaultPreviewSize;
        }

        parameters.setPreviewSize(previewSize.width, previewSize.height);

        if (pictureSize == null) {
            pictureSize = defaultPictureSize;
        }

        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        // Storing the JPEG rotation in the parameters makes captured pictures follow the current
        // device orientation.
        parameters.setRotation(getJpegRotation(deviceOrientation));

        // Reapplies focus and flash, including values recorded while the camera was closed, before
        // everything is pushed in one setParameters call.
        applyAutoFocus(autoFocus);
        applyFlashMode(flashMode);

        applyParameters(parameters);

        if (previewing) {
            startPreview();
        }


    }

    /**
     * Failures are reported rather than thrown, so a rejected combination leaves the camera's
     * earlier settings in place.
     */
    public final void applyParameters(Camera.Parameters parameters) {
        if (parameters == null || camera == null) {
            return;
        }

        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            ErrorReporter.reportException(e);
        }

    }

    public final void setDisplayOrientation() {
        final int rotation = getDisplayRotation(deviceOrientation);
        try {
            // A failure is logged as an analytics event carrying the attempted degrees rather than
            // propagated.
            camera.setDisplayOrientation(rotation);
        } catch (Throwable e) {
            Map<String, String> dimensions = new HashMap<>();
            dimensions.put("degrees", "" + rotation);
            dimensions.put("msg", e.getMessage());
            Analytics.trackEvent("sdk", "camera_open_exception", dimensions);
        }
    }

    public boolean isCameraOpen() {
        return camera != null;
    }

    /**
     * Every callback is a no-op by default, so subclasses override only what they need;
     * onPreviewFrame2 is called on processThread.
     */
    public abstract static class CameraListener {
        public void onCameraOpened(OcrCameraController controller3) {
        }

        public void onCameraClosed(OcrCameraController controller3) {
        }

        public void onPreviewFrame2(OcrCameraController camera, byte[] data) {
        }

        public void onPictureTaken2(OcrCameraController controller3, byte[] p2) {
        }
    }

    /**
     * In continuous-focus mode, a single autoFocus pass is triggered and the picture is taken when
     * it completes, whether or not focus succeeded. If any focus call throws, one direct capture
     * is tried, and a second failure is only tracked.
     */
    public void takePictureWithFocus() {
        if (!isCameraOpen()) {
            return;
        }
        try {
            if (isContinuousAutoFocus()) {
                camera.cancelAutoFocus();
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        takePicture();
                    }
                });

            } else {
                takePicture();
            }

        } catch (RuntimeException e) {
            try {
                takePicture();
            } catch (RuntimeException e1) {
                Map<String, String> dimensions = new HashMap<>();
                dimensions.put("action", "takePicture");
                dimensions.put("msg", Log.getStackTraceString(e1));
                Analytics.trackEvent("native", "exception", dimensions);
            }
        }
    }

    public final void takePicture() {
        // getAndSet blocks overlapping captures. The flag is cleared when the picture callback
        // arrives, or when the call itself throws.
        if (!capturing.getAndSet(true)) {
            try {
            camera.takePicture(null, null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // The flag is cleared before the listener runs, so the listener may start
                    // another capture. Preview is restarted because the camera stops preview after
                    // a capture.
                    capturing.set(false);
                    listener.onPictureTaken2(OcrCameraController.this, data);
                    try {
                        camera.cancelAutoFocus();
                    } catch (RuntimeException e) {
                        ErrorReporter.reportException(e);
                    }
                    startPreview();
                }
            });
            } catch (RuntimeException e) {
                capturing.set(false);
                throw e;
            }
        }
    }
}
