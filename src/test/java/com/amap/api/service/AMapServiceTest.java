package com.amap.api.service;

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
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.amap.location.collect.CollectConfig;
import com.amap.location.collect2.TrackCollector;
import com.amap.location.config.LocationConfigHolder;
import com.amap.location.config.UploadTask;
import com.amap.location.command.LocationCloud;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;

import java.time.Duration;
import java.util.Collections;

import standin.StandInServer;

/** The location SDK's service starts the SDK: its cloud sync, collection on passive fixes and its upload. */
@RunWith(RobolectricTestRunner.class)
public class AMapServiceTest {
    private Application app;
    private StandInServer server;
    private ServiceController<AMapService> service;
    private double lat = 39.90;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperator("46000");
        CellInfo lte = CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("00").setTac(4301)
                        .setCi(123456).setPci(17).build())
                .build();
        shadowOf(tm).setAllCellInfo(Collections.singletonList(lte));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);

        server = new StandInServer();
        server.put("/collection/collectData", "true");
        CollectConfig.sDebug = true;
        CollectConfig.sTestHost = server.url().substring("http://".length());
        LocationCloud.sUrl = server.url() + "/locsdk/cloud";
        com.amap.location.upload.UploadManager.sUpTunnelUrl = server.url() + "/uptunnel";
        server.put("/uptunnel/normal", "ok");
        server.put("/uptunnel/full", "ok");
    }

    /** The cloud server answers with this collection config; then the service starts. */
    private void start(String collect) throws Exception {
        JSONObject basic = new JSONObject().put("c", new JSONObject(collect));
        server.put("/locsdk/cloud", new JSONObject().put("locsdk_basic", basic.toString()).toString());
        service = Robolectric.buildService(AMapService.class, new Intent()).create().bind();
    }

    @After
    public void tearDown() {
        service.unbind().destroy();
        CollectConfig.sDebug = false;
        server.stop();
    }

    private static void await(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue(what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** A passive GPS fix, 1 km north of the last one. */
    private void fix() {
        lat += 0.01;
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(116.39);
        l.setAccuracy(8f);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
    }

    @Test
    public void collectionScansOnPassiveFixesStoresAndUploadsItsBatch() throws Exception {
        start("{\"cs\":1,\"n\":" + System.nanoTime() + "}");
        await("the SDK started collection", () -> LocationConfigHolder.getCallback() != null);
        final UploadTask task = LocationConfigHolder.getCallback();
        await("a fix was collected and stored", () -> {
            fix();
            Thread.sleep(50);
            return task.getUploadData() != null;
        });

        // the upload interval passes: the stored batch goes to the collection server
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        await("the batch reached the server", () -> !server.received("/collection/collectData").isEmpty());
        byte[] batch = server.received("/collection/collectData").get(0);
        assertTrue(batch.length > 0);
        // once sent, the batch leaves the store
        await("the sent batch left the store", () -> task.getUploadData() == null);
    }

    @Test
    public void aCloudConfigFromTheServerReachesCollection() throws Exception {
        start("{\"cs\":1,\"tcmt\":4321,\"tcmd\":77,\"n\":" + System.nanoTime() + "}");
        await("the track interval came from the cloud", () -> TrackCollector.minIntervalMillis == 4321);
        assertEquals(77, TrackCollector.minDistanceMeters);
        assertNotNull(LocationConfigHolder.getCallback().getUploadKey());
    }

    private boolean receivedEvent(String path, int id) {
        return countEvents(path, id) > 0;
    }

    private int countEvents(String path, int id) {
        return events(path, id).size();
    }

    /** The texts of the events of this id that reached the server, in order. */
    private java.util.List<String> events(String path, int id) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (byte[] b : server.received(path)) {
            java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(b);
            while (buf.remaining() >= 8) {
                int rid = buf.getInt();
                byte[] data = new byte[buf.getInt()];
                buf.get(data);
                if (rid == id) {
                    texts.add(new String(data));
                }
            }
        }
        return texts;
    }

    @Test
    public void telemetryGoesUpThroughTheUpTunnel() throws Exception {
        start("{\"n\":" + System.nanoTime() + "}");
        com.amap.location.support.uptunnel.UpTunnel.reportEvent(100999, "hello".getBytes());
        com.amap.location.sdk.uptunnel.UpTunnelConfig.activate();
        await("the event reached the up-tunnel server", () -> receivedEvent("/uptunnel/normal", 100999));
    }

    /** In a sandbox of its own: the phone-state receiver is bound to the first application it meets. */
    @Test
    @Config(instrumentedPackages = "com.amap.location.sdk.phonestat")
    public void phoneStateChangesAreReported() throws Exception {
        start("{\"n\":" + System.nanoTime() + "}");
        await("the state at start reached the up-tunnel server", () -> {
            com.amap.location.sdk.uptunnel.UpTunnelConfig.activate();
            Thread.sleep(100);
            return receivedEvent("/uptunnel/normal", 110131);
        });
        ((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        app.sendBroadcast(new Intent(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        await("phone state reached the up-tunnel server", () -> {
            com.amap.location.sdk.uptunnel.UpTunnelConfig.activate();
            Thread.sleep(100);
            return countEvents("/uptunnel/normal", 110131) >= 2;
        });
    }

    /** The state at start is reported as it is, not as null. */
    @Test
    @Config(instrumentedPackages = "com.amap.location.sdk.phonestat")
    public void theStateAtStartIsReportedAsItIs() throws Exception {
        start("{\"n\":" + System.nanoTime() + "}");
        await("the state at start reached the up-tunnel server", () -> {
            com.amap.location.sdk.uptunnel.UpTunnelConfig.activate();
            Thread.sleep(100);
            return receivedEvent("/uptunnel/normal", 110131);
        });
        String first = events("/uptunnel/normal", 110131).get(0);
        assertTrue(first, first.startsWith("phone status:airplane=0,") && first.endsWith(",action=-1"));
    }
}
