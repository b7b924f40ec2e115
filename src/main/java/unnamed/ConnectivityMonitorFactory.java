/*
 * Picks a connectivity monitor based on a permission. When ACCESS_NETWORK_STATE is granted it
 * returns a DefaultConnectivityMonitor bound to the context and listener. Otherwise it returns a
 * NullConnectivityMonitor, which is never given the listener.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Creates a {@link ConnectivityMonitor ConnectivityMonitor}, depending on whether the network state permission is granted.
 */
public class ConnectivityMonitorFactory implements ComponentFactory {

    @NonNull
    @Override
    public ConnectivityMonitor create(@NonNull Context context, @NonNull ConnectivityMonitor.Listener listener) {
        // The permission is checked on every create call, so a permission granted later takes
        // effect for the next monitor created.
        boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_GRANTED;
        boolean isLoggable = Log.isLoggable("ConnectivityMonitor", Log.DEBUG);

        return hasPermission
                ? new DefaultConnectivityMonitor(context, listener)
                : new NullConnectivityMonitor();
    }
}
