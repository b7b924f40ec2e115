package unnamed;

import com.valdevia.liveness.detect.api.ServerDetectConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The face check's settings: the task set (detectType), thresholds and times. The settings screen
 * edits it, a caller's JSON config overrides it per start. Times are in milliseconds; the Kotlin
 * callers read some times as timeout/singleTimeout, so both spellings are here.
 */
public class DetectConfig {
    private int detectType = 3;
    private float threshold = 0.915f;
    private float thresholdTooFar = 0.3f;
    private float thresholdTooNear = 0.9f;
    private float thresholdCenter = 0.6f;
    private long keepFacingDuration = 1000L;
    private float thresholdEyeOpen = 0.7f;
    private float thresholdEyeClose = 0.3f;
    private float shake = 15f;
    private float mouthOpen = 0.5f;
    private int retryTimes = 2;
    private long singleTimeOut = 10_000L;
    private long timeOut = 30_000L;
    private boolean debug;
    private boolean silentEnabled = true;

    public void setServerConfig(ServerDetectConfig config) {
        if (config == null) {
            return;
        }
        if (config.getDetectType() != null) detectType = config.getDetectType();
        if (config.getTimeOut() != null) timeOut = config.getTimeOut();
        if (config.getSingleTimeOut() != null) singleTimeOut = config.getSingleTimeOut();
        if (config.getRetryTimes() != null) retryTimes = config.getRetryTimes();
        if (config.getThreshold() != null) threshold = config.getThreshold();
        if (config.getSilent() != null) silentEnabled = config.getSilent();
    }

    /** The action tasks by task id, with the tip shown when each starts. */
    Map<Integer, TaskInfo> getTaskMap() {
        Map<Integer, TaskInfo> map = new HashMap<>();
        map.put(1, new TaskInfo(null, "请正视屏幕", "正视检测"));
        map.put(2, new TaskInfo(null, "请靠近一点", "人脸入框检测"));
        map.put(3, new TaskInfo(null, "请左右转头", "转头检测"));
        map.put(5, new TaskInfo(null, "请眨眨眼", "眨眼检测"));
        return map;
    }

    public int getDetectType() {
        return detectType;
    }

    public void setDetectType(int detectType) {
        this.detectType = detectType;
    }

    public int getMode() {
        return detectType;
    }

    public float getThreshold() {
        return threshold;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public float getThresholdTooFar() {
        return thresholdTooFar;
    }

    public void setThresholdTooFar(float thresholdTooFar) {
        this.thresholdTooFar = thresholdTooFar;
    }

    public float getThresholdTooNear() {
        return thresholdTooNear;
    }

    public void setThresholdTooNear(float thresholdTooNear) {
        this.thresholdTooNear = thresholdTooNear;
    }

    public float getMinFaceRatio() {
        return thresholdTooFar;
    }

    public float getMaxFaceRatio() {
        return thresholdTooNear;
    }

    public float getThresholdCenter() {
        return thresholdCenter;
    }

    public void setThresholdCenter(float thresholdCenter) {
        this.thresholdCenter = thresholdCenter;
    }

    public float getDetectRect() {
        return thresholdCenter;
    }

    public float getRectScale() {
        return thresholdCenter;
    }

    public float getRatio() {
        return thresholdCenter;
    }

    public long getKeepFacingDuration() {
        return keepFacingDuration;
    }

    public void setKeepFacingDuration(long keepFacingDuration) {
        this.keepFacingDuration = keepFacingDuration;
    }

    public float getThresholdEyeOpen() {
        return thresholdEyeOpen;
    }

    public void setThresholdEyeOpen(float thresholdEyeOpen) {
        this.thresholdEyeOpen = thresholdEyeOpen;
    }

    public float getEyeOpenThreshold() {
        return thresholdEyeOpen;
    }

    public float getOpenThreshold() {
        return thresholdEyeOpen;
    }

    public float getThresholdEyeClose() {
        return thresholdEyeClose;
    }

    public void setThresholdEyeClose(float thresholdEyeClose) {
        this.thresholdEyeClose = thresholdEyeClose;
    }

    public float getCloseThreshold() {
        return thresholdEyeClose;
    }

    /** Sliding window of eye samples and the number of open/closed alternations a blink needs. */
    public String getWindowConfig() {
        return "16,2";
    }

    public float getShake() {
        return shake;
    }

    public void setShake(float shake) {
        this.shake = shake;
    }

    public float getHeadTurnThreshold() {
        return 20f;
    }

    public float getMouthOpen() {
        return mouthOpen;
    }

    public void setMouthOpen(float mouthOpen) {
        this.mouthOpen = mouthOpen;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public int getMaxRetryTimes() {
        return retryTimes;
    }

    public long getSingleTimeOut() {
        return singleTimeOut;
    }

    public void setSingleTimeOut(long singleTimeOut) {
        this.singleTimeOut = singleTimeOut;
    }

    public long getSingleTimeout() {
        return singleTimeOut;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public long getTimeout() {
        return timeOut;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebugText() {
        return debug;
    }

    public boolean isMlKitEnabled() {
        return true;
    }

    public boolean isSilentEnabled() {
        return silentEnabled;
    }

    /** Only the facing task runs before the silent check (no action task). */
    public boolean isSilentMode() {
        return detectType != 2 && detectType != 3 && detectType != 4;
    }

    /** Front camera in portrait. */
    public int getRotation() {
        return 270;
    }

    public int getQueueCapacity() {
        return 2;
    }

    public int getMaxQueueSize() {
        return 2;
    }

    public boolean isRecentFaceEnabled() {
        return true;
    }

    public boolean isReportDisabled() {
        return false;
    }
}
