package com.cynetia.solution.alc.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.amap.AppInterfaces;
import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.network.api.support.reachability.INetworkReachability;
import com.cynetia.network.api.support.reachability.INetworkStatusChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkReachabilityTest {

    @Test
    public void reachabilityFollowsAConnectivityChange() throws Exception {
        // the receiver is registered once per process, and each test has a new Application
        java.lang.reflect.Field registered = NetworkReachabilityImpl.class.getDeclaredField("sIsRegistered");
        registered.setAccessible(true);
        registered.set(null, false);
        Application app = RuntimeEnvironment.getApplication();
        AdapterEnv.setApplication(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppInterfaces.setupNetworkService(NetworkServiceImpl.getInstance());
        INetworkReachability reachability = AppInterfaces.getNetworkReachability();
        // the app's start already follows the network: let it see the network go first
        reachability.isReachable();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> changes = new ArrayList<>();
        INetworkStatusChangeListener listener = (from, to) -> changes.add(from + ">" + to);
        reachability.addNetworkStatusChangeListener(listener);
        assertFalse(reachability.isReachable());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[NOT_REACHABLE>WIFI]", changes.toString());
        assertTrue(reachability.isWifiReachable());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[NOT_REACHABLE>WIFI, WIFI>G4]", changes.toString());
        assertFalse(reachability.isWifiReachable());
        assertTrue(reachability.isReachable());
        reachability.removeNetworkStatusChangeListener(listener);
    }

    @Test
    public void theNetworkInfoFollowsTheDefaultNetworkCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        assertEquals(-1, new JSONObject(NetworkServiceImpl.getInstance().getNetworkInfo()).getInt("status"));

        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        assertEquals(1, new JSONObject(NetworkServiceImpl.getInstance().getNetworkInfo()).getInt("status"));
    }
}
