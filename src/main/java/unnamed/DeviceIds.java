package unnamed;

import com.valdevia.android.deviceid.api.IDeviceIdService;

/**
 * The device ids that reports carry, from the device id service.
 */
public final class DeviceIds {
    private DeviceIds() {
    }

    public static String getDiu() {
        return ServiceLocator.getService(IDeviceIdService.class).getDiu();
    }

    public static String getAdiu() {
        return ServiceLocator.getService(IDeviceIdService.class).getAdiu();
    }
}
