package com.amap.location.gnss;

import com.amap.location.gnss.algo2.EpochData;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The GNSS provider's algorithm stage. It keeps the last raw measurement epochs and, for each
 * chip fix, runs the drift check (DriftDetector) and the soft solve (SoftGnssProcessor) as
 * CloudParams switch them; their fixes are kept as the last RTK fix. The cloud's "gnss_as"
 * section ("filter", "soft", "drift", "3dma") sets CloudParams. filter gives 0 (pass).
 */
public class GnssAsFilter implements GnssSource, GnssOutput {
    private static final int MAX_EPOCHS = 10;

    private final LocationRecorder recorder;
    private final DriftDetector driftDetector = new DriftDetector();
    private final SoftGnssProcessor softGnssProcessor = new SoftGnssProcessor();
    private final LinkedList<EpochData> epochs = new LinkedList<>();
    private AmapLocation sppLocation;
    private AmapLocation rtkLocation;

    private final AmapGnssMeasurementListener measurementListener = new AmapGnssMeasurementListener() {
        @Override
        public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> measurements, AmapGnssClock clock) {
            synchronized (epochs) {
                epochs.addLast(new EpochData(measurements, clock,
                        AmapContext.getPlatformStatus().getElapsedRealtime(),
                        AmapContext.getPlatformStatus().getCurrentTimeMillis()));
                while (epochs.size() > MAX_EPOCHS) {
                    epochs.removeFirst();
                }
            }
        }
    };

    public GnssAsFilter(AmapLooper looper, LocationRecorder recorder) {
        this.recorder = recorder;
        applyCloud();
        AmapCloudManager.getInstance().addListener(new IAmapCloudListener("gnss_as") {
            @Override
            public void onUpdated() {
                applyCloud();
            }

            @Override
            public void onDisabled() {
            }
        }, looper);
        AmapContext.getSignalManager().getGnss().registerGnssMeasurementsCallback(measurementListener, looper);
    }

    private static void applyCloud() {
        JSONObject json = AmapCloudManager.getInstance().getCloud("gnss_as", new JSONObject());
        CloudParams.updateFilterParams(json.optJSONObject("filter"));
        CloudParams.updateSoftParams(json.optJSONObject("soft"));
        CloudParams.updateDriftParams(json.optJSONObject("drift"));
        CloudParams.update3dmaParams(json.optJSONObject("3dma"));
    }

    public int filter(AmapLocation location) {
        sppLocation = location;
        if (CloudParams.driftEnable) {
            driftDetector.checkDrift(this);
        }
        if (CloudParams.softEnable) {
            softGnssProcessor.process(this);
        }
        return 0;
    }

    @Override
    public void onLocation(int type, AmapLocation location) {
        rtkLocation = location;
        recorder.recordString("algo:" + location.getOptAttrInt("softGnssType", 0) + ","
                + location.getLatitude() + "," + location.getLongitude());
    }

    @Override
    public List<EpochData> getEpochDataList() {
        synchronized (epochs) {
            return new ArrayList<>(epochs);
        }
    }

    @Override
    public AmapLocation getSppLocation() {
        return sppLocation;
    }

    @Override
    public AmapLocation getRtkLocation() {
        return rtkLocation;
    }

    @Override
    public boolean isStatic() {
        AmapLocation location = sppLocation;
        return location != null && location.getSpeed() < 0.5f;
    }

    @Override
    public GnssOutput getOutput() {
        return this;
    }

    @Override
    public String getRecordInfo() {
        return recorder.isSoftRtk() ? "soft" : "chip";
    }

    @Override
    public String getRecordExtra() {
        return "";
    }
}
