package unnamed;

import android.content.Context;

import com.valdevia.android.alc.api.IAlcService;

/**
 * Sends the kept hardware info to the app's event log, and with force also uploads the log.
 */
public class HardwareLogUploader {
    private final Context context;

    public HardwareLogUploader(Context context) {
        this.context = context;
    }

    public void upload(boolean force) {
        String info = HardwareInfo.saved(context);
        if (info == null) {
            return;
        }
        IAlcService alc = ServiceLocator.getService(IAlcService.class);
        alc.addALCLog("hardware_log", info);
        if (force) {
            alc.upload(1);
        }
    }
}
