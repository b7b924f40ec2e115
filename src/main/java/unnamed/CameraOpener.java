/*
 * Opens an Android camera by index and picks the first front-facing camera when no index is given.
 * Returns null when the device has no cameras or nothing could be opened. An open failure is
 * caught rather than thrown, and the user sees a long toast that names the app.
 */
package unnamed;

import android.hardware.Camera;

import com.autonavi.minimap.common.R;
import com.valdevia.android.toast.api.IToastService;
import com.valdevia.global.AMapAppGlobal;

public final class CameraOpener {
    public static Camera openCamera(int cameraId) {
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras == 0) {
            return null;
        }
        // A negative id means the method chooses the camera. For example, with a back camera at 0
        // and a front camera at 1, an id of -1 resolves to 1.
        boolean explicitRequest = cameraId >= 0;
        if (!explicitRequest) {
            int index;
            for (index = 0; index < numberOfCameras; index++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(index, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    break;
                }
            }
            // If no camera faces front, the loop ends at numberOfCameras, and the branch below
            // falls back to camera 0. An explicit id that is out of range returns null instead.
            cameraId = index;
        }
        Camera camera = null;

        try {
            if (cameraId < numberOfCameras) {
                camera = Camera.open(cameraId);
            } else if (!explicitRequest) {
                camera = Camera.open(0);
            }
        } catch (Exception e) {
            com.valdevia.android.toast.api.IToastService toast = (IToastService) ServiceLocator
                    .getService(IToastService.class);
            String toastWrongPermission = "请检查手机上的安全软件确认"
                    + AMapAppGlobal.getApplication().getResources().getString(R.string.app_name)
                    + "是否有摄像头权限";
            toast.showLongToast(toastWrongPermission);
        }

        return camera;
    }
}
