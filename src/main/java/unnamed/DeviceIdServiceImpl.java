package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdevia.android.deviceid.api.IDeviceIdService;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.UUID;

/**
 * The install's own id (adiu) is made once and kept; the server's device id (diu) is read from the
 * same store, where nothing in this app puts one yet.
 */
@RouterService(interfaces = IDeviceIdService.class, singleton = true)
public class DeviceIdServiceImpl implements IDeviceIdService {
    private final SharedPreferences prefs;

    public DeviceIdServiceImpl(AppContext appContext) {
        prefs = appContext.getContext().getSharedPreferences("device_id", Context.MODE_PRIVATE);
    }

    @Override
    public String getDiu() {
        return prefs.getString("diu", "");
    }

    @Override
    public synchronized String getAdiu() {
        String adiu = prefs.getString("adiu", "");
        if (adiu.isEmpty()) {
            adiu = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("adiu", adiu).apply();
        }
        return adiu;
    }
}
