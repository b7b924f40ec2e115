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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkReachabilityTest {

    @Test
    public void reachabilityFollowsAConnectivityChange() {
        Application app = RuntimeEnvironment.getApplication();
        AdapterEnv.setApplication(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppInterfaces.setupNetworkService(NetworkServiceImpl.getInstance());
        INetworkReachability reachability = AppInterfaces.getNetworkReachability();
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
    public void theNetworkInfoFollowsTheDefaultNetworkCallback() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkServiceImpl.getInstance().register(app);

        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        assertEquals("{\"status\":-1}", NetworkServiceImpl.getInstance().getNetworkInfo());

        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        assertEquals("{\"status\":1}", NetworkServiceImpl.getInstance().getNetworkInfo());
    }
}
