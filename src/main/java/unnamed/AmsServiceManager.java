package unnamed;

import android.os.RemoteException;

/**
 * The link to the AMS lane service of the car (an AIDL service of another app): service is null
 * until it is bound, and nothing in this app binds one, so lane location stays off.
 */
public final class AmsServiceManager {
    private static final AmsServiceManager INSTANCE = new AmsServiceManager();
    public volatile IAmsService service;
    public volatile boolean laneStarted;

    public interface IAmsService {
        void sendData(String type, long arg1, long arg2, String data) throws RemoteException;
    }

    public static AmsServiceManager getInstance() {
        return INSTANCE;
    }

    public void startLane() {
        laneStarted = true;
        try {
            if (service != null) {
                service.sendData("lane", 1L, 0L, "");
            }
        } catch (RemoteException e) {
            laneStarted = false;
        }
    }

    public void stopLane() {
        laneStarted = false;
        try {
            if (service != null) {
                service.sendData("lane", 0L, 0L, "");
            }
        } catch (RemoteException e) {
            // the service is gone; the lane is off either way
        }
    }
}
