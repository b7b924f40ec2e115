/*
 * Drives a native AR engine through the handle from nativeCreate, linking it to an Android
 * container view, the gravity sensor and a custom camera. The constructor builds the render layout
 * and init params; initCommand loads the native side at once if a surface exists, or else defers
 * loading to onSurfaceCreated. Commands sent before a surface exists are queued and replayed in
 * onSurfaceCreated, after any deferred init and activation. active and deactive switch native
 * rendering and gravity listening together, and gravity readings become one of four orientation
 * codes sent to native on change. Gesture calls forward touch points with y mirrored against the
 * surface height.
 */
package com.amap.jni.ar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.Log;
import android.view.Surface;
import android.view.ViewGroup;

import com.amap.api.services.network.ARCommandRecord;
import com.amap.api.services.network.ARLog;
import com.amap.jni.ar.camera.AMapARCustomCamera;
import com.valdevia.global.AMapAppGlobal;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * AMapAREngine,engine的主要接口，所有与渲染相关的接口，事件处理接口都在此处
 */

public class AMapAREngine {
    private static final String TAG = "AMapAREngine";
    /**
     * Orientation codes passed to nativeSetOrientation; mDeviceOrientation starts at 0, so a first
     * portrait reading sends nothing.
     */
    private final static int DEVICE_ORIENTATION_PORTRAIT = 0;
    private final static int DEVICE_ORIENTATION_PORTRAIT_UPSIDEDOWN = 1;
    private final static int DEVICE_ORIENTATION_LANDSCAPE_LEFT = 2;
    private final static int DEVICE_ORIENTATION_LANDSCAPE_RIGHT = 3;

    /**
     * Values compared with the cameraType argument of isCameraTypeSupport; any other value makes
     * it return false.
     */
    private final static int CAMERA_BACK = 0x01;
    private final static int CAMERA_FRONT = 0x02;

    private final static float FILTER_PORT = 0.08f;
    private final static float FILTER_LAND = 0.2f;
    private final static int FILTER_COUNT_VALUE = 2;

    /**
     * Command types that processCommand handles in Java by calling active() or deactive(), instead
     * of sending them to native.
     */
    private static final String COMMAND_ACTIVE = "active";

    private static final String COMMAND_DEACTIVE = "deactive";

    /**
     * Native engine handle from nativeCreate, passed to every native call of this instance;
     * destroy sets it to 0.
     */
    private long mShadow;
    private ARContainerLayout mRenderLayout;
    private final AMapARInitParams mInitParams;
    /**
     * Makes active and deactive act only on a real state change, so sensor registration and native
     * activation are not repeated.
     */
    private boolean mIsActive = false;
    /**
     * Set by initCommand when no surface exists; onSurfaceCreated then runs startInit and active
     * and clears it.
     */
    private boolean mNeedInitBySurfaceUnInit = false;
    /**
     * Size and origin kept by setViewport; processCommand reapplies them before every command,
     * startInit reuses the size, and gestures use the height to mirror y.
     */
    private int mSurfaceHeight = 0;
    private int mSurfaceWidth = 0;
    private int mX = 0;
    private int mY = 0;
    private SensorManager mSensorManager = null;
    /**
     * Last orientation code sent to native, so handleGravityEvent only reports changes.
     */
    private int mDeviceOrientation = 0;
    private AMapARCustomCamera mCustomCamera = null;

    /**
     * Commands received while mInitParams.surface is null, in arrival order; onSurfaceCreated
     * replays then clears them.
     */
    private final List<ARCommandRecord> commandRecords = new ArrayList();

    /**
     * Registered by activeSensor; only gravity events reach handleGravityEvent.
     */
    private final SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event != null && event.sensor != null && event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                handleGravityEvent(event);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Registers for the default gravity sensor at normal delay; does nothing if there is no sensor
     * manager or no gravity sensor.
     */
    private void activeSensor() {
        if (mSensorManager == null) {
            return;
        }
        Sensor gravity = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (gravity != null) {
            mSensorManager.registerListener(mSensorListener, gravity, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void deactiveSensor() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorListener);
        }
    }


    /**
     * Turns the gravity vector into a 0–359 degree angle and buckets it. Example: values (0, 9.8,
     * 0) give x=0, y=-9.8, atan2(9.8, 0)=90°, so orientation = 90-90 = 0, which is portrait.
     */
    private void handleGravityEvent(SensorEvent event) {
        float x, y, z;
        //event value is opposite of the actual value
        x = -event.values[0];
        y = -event.values[1];
        z = -event.values[2];
        // Squared length in the x-y plane; when z² exceeds four times it the device lies near
        // flat, orientation stays -1, and the else branch below picks portrait.
        float magnitude = x * x + y * y;
        // Don't trust the angle if the magnitude is small compared to the y value
        float oneEightyOverPi = 57.29578f;
        int orientation = -1;
        if (magnitude * 4 >= z * z) {
            int angle = Math.round((float) Math.atan2(-y, x) * oneEightyOverPi);
            // 90-angle, because with phones the vertical orientation is with
            // the side of the device up rather that the
            // bottom of the device.
            orientation = 90 - angle;
            // normalize to 0 - 359 range
            while (orientation >= 360) {
                orientation -= 360;
            }
            while (orientation < 0) {
                orientation += 360;
            }
        }
        double dir = orientation;
        int deviceOrientation;
        // Bands: (67.5,127.5) landscape left, (232.5,292.5) landscape right, [127.5,232.5] upside
        // down, everything else (including -1) portrait. Example: 90 gives code 2.
        if (dir > 67.5 && dir < 127.5) {
            deviceOrientation = DEVICE_ORIENTATION_LANDSCAPE_LEFT;
        } else if (dir > 232.5 && dir < 292.5) {
            deviceOrientation = DEVICE_ORIENTATION_LANDSCAPE_RIGHT;
        } else if (dir >= 127.5 && dir <= 232.5) {
            deviceOrientation = DEVICE_ORIENTATION_PORTRAIT_UPSIDEDOWN;
        } else {
            deviceOrientation = DEVICE_ORIENTATION_PORTRAIT;
        }
        if (deviceOrientation != mDeviceOrientation) {
            nativeSetOrientation(mShadow, deviceOrientation);
            mDeviceOrientation = deviceOrientation;
        }
    }

    /**
     * 对外构造函数,根据viewgroup和contextId构造
     *
     * @param contrainer 装载AR的容器
     * @param contextId  上下文id
     */
    public AMapAREngine(ViewGroup contrainer, long contextId) {
        // Defaults to MSAA on.
        this(contrainer, contextId, true);
    }

    /**
     * 对外构造函数,根据viewgroup和contextId构造
     *
     * @param contrainer 装载AR的容器
     * @param contextId  上下文id
     * @param isOpenMSAA 是否开启MSAA
     */
    public AMapAREngine(ViewGroup contrainer, long contextId, boolean isOpenMSAA) {

        // The layout is added filling the container (-1 is MATCH_PARENT) before the render view is
        // attached.
        mRenderLayout = new ARContainerLayout(contrainer.getContext(), this);
        contrainer.addView(mRenderLayout, -1, -1);
        mRenderLayout.attachRenderView(isOpenMSAA);

        mSensorManager = (SensorManager) contrainer.getContext().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);

        mShadow = nativeCreate();
        mInitParams = new AMapARInitParams();
        mInitParams.contextId = contextId;
        // The container's context is cast to Activity, so a container with a non-Activity context
        // makes the constructor throw. The surface stays null until onSurfaceCreated.
        mInitParams.activity = (Activity) contrainer.getContext();
        mInitParams.surface = null;

        // The camera travels to native inside the init params and is released last in destroy.
        mCustomCamera = new AMapARCustomCamera(contrainer.getContext());
        mInitParams.customCamera = mCustomCamera;
    }

    /**
     * 初始化模块
     *
     * @param initParams 初始化参数
     */
    private native void nativeLoad(long object, AMapARInitParams initParams);

    /**
     * 反初始化
     */
    private native void nativeUnLoad(long object);

    /**
     * 创建engine实例
     */
    private native long nativeCreate();

    private native void nativeActive(long object);

    /**
     * ar 引擎,暂停调用,不进行渲染
     */
    private native void nativeDeactive(long object);

    /**
     * 销毁AR引擎
     */
    private native void nativeDestroy(long object);

    /**
     * 发送命令,传入字符串解析命令
     */
    private native void nativeSendCommand(long object, String type, String param);

    /**
     * 发送命令,带回调函数
     */
    private native void nativeSendARCommandWithCallback(long object, String type, String param, ARNativeCallback arNativeCallback);

    /**
     * 传递surface到native侧
     */
    private native void nativeOnSurfaceChanged(long shadow, Surface surface);

    /**
     * 通知native侧surface已销毁
     */
    private native void nativeOnSurfaceDestroy(long shadow, Surface surface);

    /**
     * 设置视口
     */
    private native void nativeSetViewPort(long shadow, int x, int y, int width, int height);

    private native void nativeSetOrientation(long shadow, int orientation);

    /**
     * 添加native侧的监听,实现native到java侧的监听
     */
    private native void nativeAddEventReceiver(long shadow, AMapAREventReceiver receiver);

    /**
     * 移除native侧的监听
     */
    private native void nativeRemoveEventReceiver(long shadow, AMapAREventReceiver receiver);

    /**
     * Static gesture entry points take the handle explicitly; the instance methods below pass
     * mShadow.
     */
    private static native void nativeSingleTapUp(long shadow, int x, int y);

    private static native void nativePanBegin(long shadow, int x, int y, boolean pan);

    private static native void nativePanUpdating(long shadow, int x, int y);

    private static native void nativePanEnd(long shadow, int x, int y);

    private static native void nativePinBegin(long shadow, int x, int y, float pin);

    private static native void nativePinUpdating(long shadow, int x, int y, float pin);

    private static native void nativePinEnd(long shadow, int x, int y, float pin);

    /**
     * 设置视口
     *
     * @param x
     * @param y
     * @param surfaceWidth
     * @param surfaceHeight
     */
    public void setViewport(int x, int y, int surfaceWidth, int surfaceHeight) {
        // Values are stored as well as sent, since processCommand reapplies them before each
        // command and gestures use mSurfaceHeight.
        mSurfaceHeight = surfaceHeight;
        mSurfaceWidth = surfaceWidth;
        mX = x;
        mY = y;
        ARLog.log(TAG, "setViewport x : " + x + " , y : " + y + " , surfaceWidth : " + surfaceWidth + " , surfaceHeight : " + surfaceHeight);
        nativeSetViewPort(mShadow, x, y, surfaceWidth, surfaceHeight);
    }

    /**
     * Returns false unless the top activity exists and is neither finishing nor destroyed;
     * otherwise native decides for the given map info type.
     */
    public static boolean isARSupport(int mapInfoType) {
        Activity activity = AMapAppGlobal.getTopActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            return nativeIsArSessionAvailable(activity, mapInfoType);
        }
        return false;
    }

    private static native boolean nativeIsArSessionAvailable(Activity activity, int type);

    private static native String nativeGetAMapARSdkVersion();

    public static String getAMapARSDKVersion() {
        return nativeGetAMapARSdkVersion();
    }

    /**
     * Walks every camera id and returns true on the first whose lens facing matches cameraType;
     * any exception is logged and yields false.
     */
    public static boolean isCameraTypeSupport(int cameraType) {
        Activity activity = AMapAppGlobal.getTopActivity();
        boolean select = false;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        if(cameraManager == null) {
            return false;
        }
        try {
            for (final String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics
                        = cameraManager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);

                ARLog.log(TAG, "judge isCameraTypeSupport  cameraId : " + cameraId + " , facing : " + facing + " , cameraType : " + cameraType);
                if (facing != null) {
                    if (CAMERA_BACK == cameraType && CameraMetadata.LENS_FACING_BACK == facing.intValue()) {
                        select = true;
                    }
                    if (CAMERA_FRONT == cameraType && CameraMetadata.LENS_FACING_FRONT == facing.intValue()) {
                        select = true;
                    }
                    if(select) {
                        ARLog.log(TAG, "select: cameraId : " + cameraId + " , facing : " + facing + " , cameraType : " + cameraType);
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            ARLog.log(Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Returns an empty string when no live top activity exists.
     */
    public static String getARSupportInfo() {
        ARLog.log(TAG, "start getARSupportInfo");
        Activity activity = AMapAppGlobal.getTopActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            String ret = nativeGetSupportInfo(activity);
            ARLog.log(TAG, "ARSupportInfo:" + ret);
            return ret;
        }
        return "";
    }

    private static native String nativeGetSupportInfo(Activity activity);

    /**
     * 发送指令,surface未就绪时先缓存
     *
     * @param type
     * @param params
     * @param callback
     */
    public void sendCommand(String type, String params, final JsFunctionCallback callback, boolean haveCallBack) {
        ARLog.log(TAG, "sendCommand  commandType : " + type + " , commandParams : " + params);

        // With no surface the command is queued, not sent. The queue is replayed in
        // onSurfaceCreated, after a pending init.
        if (mInitParams.surface == null) {
            // The record keeps the callback and its flag so the replay behaves like a direct call.
            commandRecords.add(new ARCommandRecord(type, params, callback, haveCallBack));
            return;
        }
        processCommand(type, params, callback, haveCallBack);
    }

    private void processCommand(String type, String params, final JsFunctionCallback callback, boolean hasCallback) {
        // Reapplies the stored viewport first, so queued commands replayed after a surface change
        // also run with the stored size.
        setViewport(mX, mY, mSurfaceWidth, mSurfaceHeight);
        // For "active" and "deactive" the params and callback are ignored.
        if (COMMAND_ACTIVE.equals(type)) {
            active();
        } else if (COMMAND_DEACTIVE.equals(type)) {
            deactive();
        } else if (hasCallback) {
            // With hasCallback set but a null callback, nothing is sent to native.
            if (callback != null) {
                nativeSendARCommandWithCallback(mShadow, type, params, new ARNativeCallback() {
                    @Override
                    public void onCommandCallback(String command, String response) {
                        ARLog.log(TAG, "onCommandCallback command : " + command + " , result : " + response);
                        // The native response string is passed straight to the JS callback.
                        callback.callback(response);
                    }
                });
            }
        } else {
            // Sent without any response path.
            nativeSendCommand(mShadow, type, params);
        }
    }

    /**
     * 捏合手势更新
     * @param x
     * @param y
     */
    public void onPinUpdating(int x, int y, float value) {
        // y is mirrored against the surface height; e.g. height 1920 and y 100 send 1820. The same
        // applies to the other gesture methods.
        nativePinUpdating(mShadow, x, mSurfaceHeight - y, value);
    }

    /**
     * 捏合手势开始
     * @param x
     * @param y
     */
    public void onPinBegin(int x, int y, float value) {
        ARLog.log(TAG, "onPinBegin: " + x + ", " + y + ", " + value);
        nativePinBegin(mShadow, x, mSurfaceHeight - y, value);
    }

    /**
     * 捏合手势结束
     * @param x
     * @param y
     */
    public void onPinEnd(int x, int y, float value) {

        ARLog.log(TAG, "onPinEnd: " + x + ", " + y + ", " + value);
        nativePinEnd(mShadow, x, mSurfaceHeight - y, value);
    }

    public void onPanBegin(int x, int y, boolean isLeft) {
        ARLog.log(TAG, "onPanBegin: " + x + ", " + y + ", " + isLeft);
        nativePanBegin(mShadow, x, mSurfaceHeight - y, isLeft);
    }


    public void onPanUpdating(int x, int y) {
        nativePanUpdating(mShadow, x, mSurfaceHeight - y);
    }

    public void onPanEnd(int x, int y) {
        ARLog.log(TAG, "onPanEnd: " + x + ", " + y);
        nativePanEnd(mShadow, x, mSurfaceHeight - y);
    }

    public void onSingleTapUp(int x, int y) {
        ARLog.log(TAG, "onSingleTapUp: " + x + ", " + y);
        nativeSingleTapUp(mShadow, x, mSurfaceHeight - y);
    }

    /**
     * The surface is stored first so the active() call below passes its null check; the deferred
     * init and activation then run before queued commands replay.
     */
    public void onSurfaceCreated(Surface surface) {
        mInitParams.surface = surface;
        if (mNeedInitBySurfaceUnInit) {
            ARLog.log(TAG, "onSurfaceCreated startInit");
            startInit();
            active();
            mNeedInitBySurfaceUnInit = false;
        }
        for (ARCommandRecord command : commandRecords) {
            if (command == null) {
                continue;
            }
            // Replays through processCommand rather than sendCommand, so no record is queued
            // again.
            processCommand(command.type, command.params, command.callback, command.hasCallback);
        }
        commandRecords.clear();
    }

    public void onSurfaceChanged(Surface surface, int width, int height) {
        // Native is told only when the Surface object itself changes; the viewport is reset to
        // origin 0,0 with the new size on every call, without updating the stored fields.
        if (mInitParams.surface != surface) {
            nativeOnSurfaceChanged(mShadow, surface);
            mInitParams.surface = surface;
        }
        nativeSetViewPort(mShadow, 0, 0, width, height);
    }

    public void onSurfaceDestroy(Surface surface) {
        nativeOnSurfaceDestroy(mShadow, surface);
        // Clearing the surface makes later commands queue again and active() return false.
        mInitParams.surface = null;
    }

    public void addEventReceiver(AMapAREventReceiver receiver) {
        nativeAddEventReceiver(mShadow, receiver);
    }

    public void removeEventReceiver(AMapAREventReceiver receiver) {
        nativeRemoveEventReceiver(mShadow, receiver);
    }

    /**
     * 初始化
     *
     * @param jsonParam json models
     */
    public void initCommand(String jsonParam) {
        // Stored before the surface check so a deferred startInit uses this config.
        mInitParams.configParams = jsonParam;

        //如果surface未初始化,初始化放到surface初始化当中
        if (mInitParams.surface == null) {
            mNeedInitBySurfaceUnInit = true;
            ARLog.log(TAG, "surface is null");
            return;
        }
        ARLog.log(TAG, "initCommand params " + jsonParam);
        startInit();
    }


    /**
     * Loads native with the init params, then sets the viewport at origin only if both stored
     * dimensions are non-zero.
     */
    private void startInit() {
        ARLog.log(TAG, "nativeLoad");
        nativeLoad(mShadow, mInitParams);
        if (mSurfaceWidth != 0 && mSurfaceHeight != 0) {
            nativeSetViewPort(mShadow, 0, 0, mSurfaceWidth, mSurfaceHeight);
        }
    }

    /**
     * Returns false without a surface or when already active; true only when it actually
     * activates.
     */
    public boolean active() {
        if (mInitParams.surface == null) {
            return false;
        }
        if (mIsActive) {
            return false;
        }
        mIsActive = true;
        ARLog.log(TAG, "active");
        nativeActive(mShadow);
        activeSensor();
        return true;
    }

    /**
     * Returns false when already inactive; otherwise stops the sensor before native deactivation.
     */
    public boolean deactive() {
        if (!mIsActive) {
            return false;
        }
        mIsActive = false;
        deactiveSensor();
        nativeDeactive(mShadow);
        return true;
    }

    /**
     * Order matters: deactivate, drop the layout, unload and destroy native with the handle still
     * valid, then zero it and release the camera.
     */
    public void destroy() {
        deactive();
        if (mRenderLayout != null) {
            mRenderLayout.destroy();
            mRenderLayout = null;
        }
        nativeUnLoad(mShadow);
        nativeDestroy(mShadow);
        mShadow = 0;
        mCustomCamera.onDestroy();

    }

    /**
     * 获得AR画面的bitmap
     */
    public Bitmap getBitmap() {
        // Null after destroy has dropped the layout.
        return mRenderLayout == null ? null : mRenderLayout.getBitmap();
    }

    public AMapARCustomCamera getCustomCamera() {
        return mCustomCamera;
    }

}
