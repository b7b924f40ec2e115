package com.amap.location.signalcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.amap.location.collect.CollectConfig;
import com.amap.location.collect2.FpsCollector;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.gnssblockstate.GnssBlockState;
import com.amap.location.support.handler.AmapLooper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A passive GPS fix makes SignalCollector scan Wi-Fi and cells for 30 s and hand them on. */
@RunWith(RobolectricTestRunner.class)
public class SignalCollectorTest {
    private Application app;
    private final List<FpsCollector.Request> requests = new ArrayList<>();

    private final SignalCollector.SignalCallback callback = new SignalCollector.SignalCallback() {
        @Override
        public void onLocationUpdate(AmapLocation location, FpsCollector.Request request) {
            requests.add(request);
        }

        @Override
        public void onSatelliteUpdate(int svCount, float cn0DbHz, List<AmapSatellite> satellites) {
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        shadowOf(wm).setScanResults(Collections.singletonList(scanResult("aa:bb:cc:dd:ee:01", "cab", -55)));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperator("46000");
        CellInfo lte = CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("00").setTac(4301)
                        .setCi(123456).setPci(17).build())
                .build();
        shadowOf(tm).setAllCellInfo(Collections.singletonList(lte));
    }

    private static ScanResult scanResult(String bssid, String ssid, int level) {
        ScanResult r = new ScanResult();
        r.BSSID = bssid;
        r.SSID = ssid;
        r.level = level;
        r.frequency = 2412;
        return r;
    }

    private void fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(8f);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passiveFixScansWifiAndCellsForThirtySeconds() {
        SignalCollector collector = new SignalCollector(new CollectConfig.HotGridConfig(), callback,
                new AmapLooper(Looper.getMainLooper()));
        collector.start();

        fix(39.9087, 116.3975);
        assertEquals(1, requests.size());
        FpsCollector.Request first = requests.get(0);
        assertEquals("46000", first.provider);
        assertEquals(1, first.cells.size());
        assertTrue(first.cells.get(0) instanceof AmapCellLte);
        assertEquals(123456L, first.cells.get(0).getCellID());

        // the scan that the fix started reports its results
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        fix(39.9097, 116.3985);
        FpsCollector.Request second = requests.get(1);
        assertEquals(1, second.wifis.size());
        AmapWifi wifi = second.wifis.get(0);
        assertEquals(AmapWifi.macToLong("aa:bb:cc:dd:ee:01"), wifi.mac);
        assertEquals(-55, wifi.rssi);
        assertNotNull(second.location);

        // 30 s after the last fix the scanning stops and its results are dropped: the next fix
        // starts a new scan and carries no Wi-Fi yet
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        fix(39.9107, 116.3995);
        assertEquals(3, requests.size());
        assertTrue(requests.get(2).wifis.isEmpty());

        collector.stop();
        fix(39.9117, 116.4005);
        assertEquals(3, requests.size());
    }

    @Test
    public void fixesWhileGnssIsBlockedAreNotCollected() {
        SignalCollector collector = new SignalCollector(new CollectConfig.HotGridConfig(), callback,
                new AmapLooper(Looper.getMainLooper()));
        collector.start();
        GnssBlockState.setGnssBlockState(1, 1, false);
        try {
            fix(39.9087, 116.3975);
            assertTrue(requests.isEmpty());
        } finally {
            GnssBlockState.setGnssBlockState(2, false);
            collector.stop();
        }
    }
}
