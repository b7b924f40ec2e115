package com.amap.location.gnss;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.amap.location.gnss.algo.FeatureFrame;
import com.amap.location.gnss.algo.GnssFenceManager;
import com.amap.location.gnss.algo.TreeModelLoader;
import com.amap.location.gnss.algo2.EpochData;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The GNSS provider's algorithm stage. It keeps the last raw measurement epochs and, for each
 * chip fix, runs the drift check (DriftDetector) and the soft solve (SoftGnssProcessor) as
 * CloudParams switch them; their fixes are kept as the last RTK fix. With the interference filter
 * on, a fix inside a GNSS fence (GnssFenceManager) loads that fence's decision-tree model
 * (TreeModelLoader) and GnssAlgoReporter judges the epoch; while it suppresses, filter gives 1
 * (block), otherwise 0 (pass). The cloud's "gnss_as" section ("filter", "soft", "drift", "3dma")
 * sets CloudParams.
 */
public class GnssAsFilter implements GnssSource, GnssOutput {
    private static final int MAX_EPOCHS = 10;
    private static final int MAX_FRAMES = 50;

    private final LocationRecorder recorder;
    private final DriftDetector driftDetector = new DriftDetector();
    private final SoftGnssProcessor softGnssProcessor = new SoftGnssProcessor();
    private final LinkedList<EpochData> epochs = new LinkedList<>();
    private AmapLocation sppLocation;
    private AmapLocation rtkLocation;
    private final GnssFenceManager fenceManager;
    private final TreeModelLoader modelLoader;
    private final GnssAlgoReporter reporter = new GnssAlgoReporter();
    private final AmapLooper looper;
    private final long startTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
    private final LinkedList<Double> agcHistory = new LinkedList<>();
    private final LinkedList<FeatureFrame> frames = new LinkedList<>();
    private boolean framesRegistered;
    private volatile boolean suppressed;

    private final Callback callback = new Callback() {
        @Override
        public void onResult(int code, Object data) {
            if (code == 2) {
                suppressed = true;
            } else if (code == 1) {
                suppressed = false;
            }
        }
    };

    private final AmapSensorEventListener rotationListener = new AmapSensorEventListener() {
        @Override
        public void onSensorChanged(int sensorType, int accuracy, long timestamp, float[] values) {
            FeatureFrame frame = new FeatureFrame();
            frame.type = sensorType;
            frame.values = new double[values.length];
            for (int i = 0; i < values.length; i++) {
                frame.values[i] = values[i];
            }
            frame.quaternion = new float[4];
            SensorManager.getQuaternionFromVector(frame.quaternion, values);
            frame.timestamp = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            synchronized (frames) {
                frames.addLast(frame);
                while (frames.size() > MAX_FRAMES) {
                    frames.removeFirst();
                }
            }
        }

        @Override
        public void onAccuracyChanged(int sensorType, int accuracy) {
        }
    };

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
                double agc = 0;
                int withAgc = 0;
                for (AmapGnssMeasurement m : measurements) {
                    if (m != null && m.automaticGainControlLevelDb != Double.MAX_VALUE) {
                        agc += m.automaticGainControlLevelDb;
                        withAgc++;
                    }
                }
                if (withAgc > 0) {
                    agcHistory.addLast(agc / withAgc);
                    while (agcHistory.size() > MAX_EPOCHS) {
                        agcHistory.removeFirst();
                    }
                }
            }
        }
    };

    public GnssAsFilter(AmapLooper looper, LocationRecorder recorder) {
        this.recorder = recorder;
        this.looper = looper;
        fenceManager = new GnssFenceManager(looper);
        modelLoader = new TreeModelLoader(AmapContext.getHandlerThreadManager().createHandler(looper, null));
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
        if (CloudParams.filterEnable && fenceManager.updateCurrentFence(location)) {
            modelLoader.loadModel(CloudParams.defaultModelVersion, fenceManager.getCurrentFence().md5Id);
            if (!framesRegistered) {
                framesRegistered = AmapContext.getSignalManager().getSensor().registerListener(rotationListener,
                        Sensor.TYPE_GAME_ROTATION_VECTOR, SensorManager.SENSOR_DELAY_GAME, 0,
                        AmapContext.getHandlerThreadManager().createHandler(looper, null));
            }
            reporter.process(this);
        } else {
            suppressed = false;
            if (framesRegistered) {
                AmapContext.getSignalManager().getSensor().unregisterListener(rotationListener);
                framesRegistered = false;
            }
        }
        if (CloudParams.driftEnable) {
            driftDetector.checkDrift(this);
        }
        if (CloudParams.softEnable) {
            softGnssProcessor.process(this);
        }
        return suppressed ? 1 : 0;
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

    @Override
    public Callback getCallback() {
        return callback;
    }

    @Override
    public List<Double> getAgcHistory() {
        synchronized (epochs) {
            return new ArrayList<>(agcHistory);
        }
    }

    @Override
    public List<FeatureFrame> getFeatureFrames() {
        synchronized (frames) {
            return new ArrayList<>(frames);
        }
    }

    @Override
    public int getAlgoVersion() {
        return CloudParams.softEnable ? 0 : 1;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getElapsedTime() {
        return AmapContext.getPlatformStatus().getCurrentTimeMillis() - startTime;
    }

    @Override
    public String getCloudId() {
        return CloudParams.cloudTag;
    }

    @Override
    public AmapLocation getNetworkLocation() {
        return AmapContext.getNetworkLocator().getLastAmapLocationNetwork();
    }
}
