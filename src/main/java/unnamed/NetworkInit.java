package unnamed;

import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.solution.alc.net.NetworkServiceImpl;
import com.valdevia.global.AMapAppGlobal;

/**
 * Starts following the network: its state and changes reach the network service's listeners.
 */
public final class NetworkInit {
    private NetworkInit() {
    }

    public static void init() {
        AdapterEnv.setApplication(AMapAppGlobal.getApplication());
        NetworkServiceImpl.getInstance().register(AMapAppGlobal.getApplication());
    }
}
