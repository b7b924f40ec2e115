package com.amap.location.gnss;

import static org.junit.Assert.assertEquals;

import android.location.GnssClock;
import android.location.GnssMeasurement;

import com.amap.location.gnss.algo.FeatureFrame;
import com.amap.location.gnss.algo2.EpochData;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.location.AmapLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The interference decision of GnssAlgoReporter on the AGC path: a run of jammed epochs as long as
 * the cloud's disturb count suppresses GNSS, a run of clear epochs releases it, and a stale fix
 * reports GNSS lost.
 */
@RunWith(RobolectricTestRunner.class)
public class GnssAlgoReporterTest {
    private final List<Integer> codes = new ArrayList<>();
    private AmapLocation fix;
    private List<EpochData> epochs;
    private long interval;

    @Before
    public void setUp() {
        interval = CloudParams.reqRtkIntervalTime;
        CloudParams.reqRtkIntervalTime = 0;
        CloudParams.fenceCount = 2;
        CloudParams.softEnable = false;
        fix = new AmapLocation("gps", 0, 0);
        fix.setLatitude(39.91);
        fix.setLongitude(116.40);
        fix.setLocationUtcTime(System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        CloudParams.reqRtkIntervalTime = interval;
        CloudParams.fenceCount = 0;
    }

    private void epoch(double agcDb, double cn0) {
        GnssMeasurement m = new GnssMeasurement();
        m.setSvid(7);
        m.setCn0DbHz(cn0);
        m.setAutomaticGainControlLevelInDb(agcDb);
        epochs = Collections.singletonList(new EpochData(Collections.singletonList(new AmapGnssMeasurement(m)),
                new AmapGnssClock(new GnssClock()), 0, System.currentTimeMillis()));
    }

    private final GnssSource source = new GnssSource() {
        @Override public List<EpochData> getEpochDataList() { return epochs; }
        @Override public AmapLocation getSppLocation() { return fix; }
        @Override public AmapLocation getRtkLocation() { return null; }
        @Override public boolean isStatic() { return false; }
        @Override public GnssOutput getOutput() { return null; }
        @Override public String getRecordInfo() { return ""; }
        @Override public String getRecordExtra() { return ""; }
        @Override public Callback getCallback() { return (code, data) -> codes.add(code); }
        @Override public List<Double> getAgcHistory() { return Collections.emptyList(); }
        @Override public List<FeatureFrame> getFeatureFrames() { return Collections.emptyList(); }
        @Override public int getAlgoVersion() { return 1; }
        @Override public long getStartTime() { return 0; }
        @Override public long getElapsedTime() { return 0; }
        @Override public String getCloudId() { return ""; }
        @Override public AmapLocation getNetworkLocation() { return null; }
    };

    @Test
    public void jammedEpochsSuppressAfterTheDisturbCountAndClearOnesRelease() {
        GnssAlgoReporter reporter = new GnssAlgoReporter();
        epoch(-12, 18);
        for (int i = 0; i < CloudParams.maxDisturbCount; i++) {
            reporter.process(source);
        }
        epoch(2, 42);
        for (int i = 0; i < CloudParams.maxNormalCount; i++) {
            reporter.process(source);
        }

        assertEquals(java.util.Arrays.asList(0, 0, 2, 0, 0, 1), codes);
    }

    @Test
    public void aStaleFixReportsGnssLost() {
        fix.setLocationUtcTime(System.currentTimeMillis() - 11_000);
        epoch(-12, 18);
        new GnssAlgoReporter().process(source);

        assertEquals(Collections.singletonList(4), codes);
    }
}
