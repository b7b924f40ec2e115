package com.amap.location.collect;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.amap.location.collect.network.CollectConstants;
import com.amap.location.collect2.FpsCollector;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.location.AmapLocation;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The cloud's fingerprint distance ("fcmd") is the one the fingerprint collector keeps between
 * two fingerprints.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectCloudConfigTest {
    private final int distance = CollectConstants.FPS_MIN_DISTANCE;

    @After
    public void tearDown() {
        CollectConstants.FPS_MIN_DISTANCE = distance;
    }

    private static FpsCollector.Request request(double lat) {
        AmapLocation location = new AmapLocation("gps", 0, 0);
        location.setLatitude(lat);
        location.setLongitude(121.47);
        location.setAccuracy(5);
        location.setLocationUtcTime(System.currentTimeMillis());
        AmapCellLte cell = new AmapCellLte(460, 0, 4301, 123456, (short) 17);
        cell.main = true;
        FpsCollector.Request request = new FpsCollector.Request();
        request.location = location;
        request.provider = "46000";
        request.cells = Collections.<AmapCell>singletonList(cell);
        return request;
    }

    @Test
    public void aFingerprintNearerThanTheCloudsDistanceIsNotTaken() throws Exception {
        CloudConfigParser.applyCloudConfig(new JSONObject().put("fcmd", 500), new CollectConfig());
        FpsCollector collector = FpsCollector.getInstance();
        assertNotNull(collector.collect(request(31.000)));

        // 222 m on: more than the default 30 m, less than the cloud's 500 m
        assertNull(collector.collect(request(31.002)));
        assertNotNull(collector.collect(request(31.010)));
    }
}
