package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Connectivity changes for AmapWebSocketClient: once the network is back and the socket is
 * neither open nor opening, the client's thread reconnects (message 1).
 */
public final class NetworkChangeReceiver extends BroadcastReceiver {
    private final AmapWebSocketClient client;

    public NetworkChangeReceiver(AmapWebSocketClient client) {
        this.client = client;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AmapWebSocketClient.isNetConnected(client) && !client.connected && !client.connecting
                && client.cfgprop_autoReconnect && client.handler != null) {
            client.handler.removeMessages(1);
            client.handler.sendEmptyMessage(1);
        }
    }
}
