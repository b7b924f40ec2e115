package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valdevia.android.network.api.ICommonCallback;
import com.valdevia.android.network.api.INetworkService;
import com.valdevia.android.network.api.INetworkStateChangeListener;
import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * Sends the app's server requests as XHRs through XhrManager, which answers on its worker thread.
 * The network state and its changes come from NetworkState.
 */
@RouterService(interfaces = INetworkService.class, singleton = true)
public class NetworkService implements INetworkService {
    private final AppContext appContext;

    public NetworkService(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public String getNetworkName() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    @Override
    public void fetch(final String request, final ICommonCallback callback) {
        XhrManager.getInstance().fetch(request, callback);
    }

    @Override
    public void addNetworkChangeListener(INetworkStateChangeListener listener) {
        NetworkState.addListener(appContext.getContext(), listener);
    }

    @Override
    public void removeNetworkChangeListener(INetworkStateChangeListener listener) {
        NetworkState.removeListener(listener);
    }
}
