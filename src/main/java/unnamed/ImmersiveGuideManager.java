/*
 * Decides which immersive map guide animations may still be shown and records each show. The
 * constructor fills the static guideTypes registry according to mode, restores each type's recent
 * show times from shared preferences, and then reads the immersive.guide block of the
 * engine_render cloud config into pendingGuides for every type that shouldShow still allows.
 * showGuides hands the pending guides to a LottieGuideRenderer, and saveGuideRecord appends a show
 * time and rewrites the stored JSON. Both maps are static and shared by all instances, and release
 * empties them.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.AppInterfaces;
import com.amap.api.services.network.MainThreadPoster;
import com.autonavi.foundation.utils.MapSharePreference;
import com.autonavi.common.utils.DebugConstant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImmersiveGuideManager {
    /**
     * Static map from guide key to its GuideEntry, kept in insertion order; GuideHistory,
     * saveGuideRecord and loadCloudConfig all read it.
     */
    public static final LinkedHashMap guideTypes = new LinkedHashMap();
    public final HashSet seenGuides;
    /**
     * Delayed tasks by guide key; release cancels each one and then sets this field to null.
     */
    public LinkedHashMap scheduledTasks;
    public LottieGuideRenderer renderer;
    public GuideDisplayTask displayTask;
    public final GuideHistory history;
    /**
     * Guides allowed to show, keyed like guideTypes, built by loadCloudConfig and rendered by
     * showGuides.
     */
    public static final LinkedHashMap pendingGuides = new LinkedHashMap();

    /**
     * Mode 1 registers Gesture02 and Move, plus Click unless orientation is 2. Any other mode registers
     * PanGesture, Feed, PinchExit and Click. withWeatherRoll adds WeatherRoll in both. Entries only ever get
     * added here, so a second instance without release adds to what is already registered.
     */
    public ImmersiveGuideManager(int mode, int orientation, boolean withWeatherRoll) {
        if (mode == 1) {
            LinkedHashMap types = guideTypes;
            types.put("Gesture02", new GuideHistory.Gesture02Type());
            if (withWeatherRoll) {
                types.put("WeatherRoll", new GuideHistory.WeatherRollType());
            }
            if (orientation != 2) {
                types.put("Click", new GuideHistory.ClickType());
            }
            types.put("Move", new GuideHistory.GestureTypeMove());
        } else {
            LinkedHashMap types = guideTypes;
            types.put("PanGesture", new GuideHistory.PanGestureType());
            if (withWeatherRoll) {
                types.put("WeatherRoll", new GuideHistory.WeatherRollType());
            }
            types.put("Feed", new GuideHistory.FeedType());
            types.put("PinchExit", new GuideHistory.PinchExitType());
            types.put("Click", new GuideHistory.ClickType());
        }
        this.seenGuides = new HashSet();
        // The registry must already be filled at this point, because parsing restores timestamps
        // only for keys present in guideTypes; loadCloudConfig then depends on those restored
        // times through shouldShow.
        this.history = GuideHistory.fromJson(loadSavedGuideJson());
        loadCloudConfig();
    }

    public static final class GuideHistory {
        public GuideHistory() {
        }

        /**
         * An empty or null string, which is what loadSavedGuideJson returns when nothing is
         * stored, yields a history with no restored times.
         */
        public static GuideHistory fromJson(String json) {
            return TextUtils.isEmpty(json) ? new GuideHistory() : new GuideHistory(json);
        }

        /**
         * Restored times are added to the static registry entries, not to this object; a parse
         * failure is printed and keeps whatever was added before it.
         */
        public GuideHistory(String json) {
            try {
                JSONObject savedGuides = new JSONObject(json);
                for (Map.Entry entry : (Set<Map.Entry>) ImmersiveGuideManager.getGuideTypes().entrySet()) {
                    GuideEntry guideEntry = (GuideEntry) entry.getValue();
                    if (guideEntry != null) {
                        JSONArray savedTimes = savedGuides.optJSONArray((String) entry.getKey());
                        // An array with more than two entries is ignored in full, matching the cap
                        // of two that saveGuideRecord keeps; a missing key leaves that type with
                        // no times.
                        if (savedTimes != null && savedTimes.length() <= 2) {
                            for (int i = 0; i < savedTimes.length(); i++) {
                                guideEntry.showTimestamps.add(Long.valueOf(savedTimes.optLong(i)));
                            }
                        }
                    } else if (DebugConstant.DEBUG) {
                        entry.getKey();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public abstract static class GuideEntry {
            public final ArrayList showTimestamps = new ArrayList();

            /**
             * Returns true only with fewer than two recorded shows and none in the last 24 hours.
             * For example, one show an hour ago gives false, one show two days ago gives true, and
             * two old shows give false, so after two recorded shows a guide stays hidden.
             */
            public final boolean shouldShow() {
                boolean mayShow = this.showTimestamps.size() < 2;
                for (Long timestamp : (ArrayList<Long>) this.showTimestamps) {
                    // shown within the last 24 hours
                    if (System.currentTimeMillis() - timestamp <= 86400000L) {
                        mayShow = false;
                    }
                }
                if (DebugConstant.DEBUG) {
                    this.showTimestamps.size();
                }
                return mayShow;
            }
        }

        public static final class ClickType extends GuideEntry {
        }

        public static final class Gesture02Type extends GuideEntry {
        }

        public static final class GestureTypeMove extends GuideEntry {
        }

        public static final class PanGestureType extends GuideEntry {
        }

        public static final class FeedType extends GuideEntry {
        }

        public static final class PinchExitType extends GuideEntry {
        }

        public static final class WeatherRollType extends GuideEntry {
        }
    }

    /**
     * canShow is checked by DelayedGuideTask when it fires; onGuideShow is called by release for
     * each task that is still scheduled.
     */
    public interface GuideCallback {
        boolean canShow(LottieGuideRenderer.GuideAnimationInfo guideAnimationInfo);

        void onGuideShow(LottieGuideRenderer.GuideAnimationInfo guideAnimationInfo);
    }

    /**
     * When run, renders its guide through the current renderer, or does nothing once release has
     * dropped the renderer.
     */
    public final class GuideDisplayTask implements Runnable {
        public final LottieGuideRenderer.GuideAnimationInfo guide;

        public GuideDisplayTask(LottieGuideRenderer.GuideAnimationInfo guideAnimationInfo, GuideCallback guideCallback) {
            this.guide = guideAnimationInfo;
        }

        @Override
        public final void run() {
            LottieGuideRenderer lottieGuideRenderer = ImmersiveGuideManager.this.renderer;
            if (lottieGuideRenderer != null) {
                lottieGuideRenderer.renderGuide(this.guide, new LottieGuideRenderer.RenderListener() {
                    public final void onRenderFailed() {
                    }

                    public final void onRenderSuccess(String key) {
                    }
                });
            }
        }
    }

    /**
     * When run, records the show and posts timerTask only if the callback allows the guide. All
     * four fields must be set before it runs, because callback and guide are dereferenced without
     * checks.
     */
    public static final class DelayedGuideTask implements Runnable {
        public GuideTaskRunnable timerTask;
        public LottieGuideRenderer.GuideAnimationInfo guide;
        public GuideCallback callback;
        public GuideHistory history;

        @Override
        public final void run() {
            if (this.callback.canShow(this.guide)) {
                ImmersiveGuideManager.saveGuideRecord(this.guide.key, this.history);
                GuideTaskRunnable guideTaskRunnable = this.timerTask;
                long delay = this.guide.delayTime;
                // delay is configured in seconds, defaulting to 3 seconds
                if (delay <= 0) {
                    // For example, the -1 that loadCloudConfig leaves, or a delay of 0, waits 3000
                    // ms, while a delay_time of 5 waits 5000 ms.
                    delay = 3000;
                } else {
                    delay *= 1000;
                }
                MainThreadPoster.post(guideTaskRunnable, delay);
            }
        }
    }

    public static LinkedHashMap getGuideTypes() {
        return guideTypes;
    }

    /**
     * Adds the current time to the entry for guideKey. If the time is actually added, it writes
     * every registered type's times, at most two each, as one JSON object such as
     * {"Click":[t1],"Move":[]}. An unknown key, an entry that already holds two times, or a repeat
     * of the same millisecond changes nothing. The history argument is only null-checked.
     */
    public static void saveGuideRecord(@NonNull final String guideKey, @NonNull GuideHistory guideHistory) {
        Objects.requireNonNull(guideHistory);
        LinkedHashMap types = guideTypes;
        GuideHistory.GuideEntry guideEntry = (GuideHistory.GuideEntry) types.get(guideKey);
        if (guideEntry != null) {
            long currentTimeMillis = System.currentTimeMillis();
            guideEntry.showTimestamps.size();
            Objects.toString(guideEntry.showTimestamps);
            boolean added = true;
            // keep at most two distinct show times per guide
            if (guideEntry.showTimestamps.size() >= 2 || guideEntry.showTimestamps.contains(Long.valueOf(currentTimeMillis)) || !guideEntry.showTimestamps.add(Long.valueOf(currentTimeMillis))) {
                added = false;
            }
            if (added) {
                MapSharePreference mapSharePreference = new MapSharePreference("SP_NS_IR_GUIDE");
                JSONObject savedGuides = new JSONObject();
                try {
                    for (Map.Entry entry : (Set<Map.Entry>) types.entrySet()) {
                        String key = (String) entry.getKey();
                        GuideHistory.GuideEntry value = (GuideHistory.GuideEntry) entry.getValue();
                        JSONArray times = new JSONArray();
                        if (value.showTimestamps != null) {
                            for (int i = 0; i < value.showTimestamps.size() && times.length() < 2; i++) {
                                times.put(value.showTimestamps.get(i));
                            }
                        }
                        // Each registered type gets its own key, and types with no shows get an
                        // empty array.
                        savedGuides.put(key, times);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = savedGuides.toString();
                mapSharePreference.edit().putString("SP_KEY_IR_GUIDE", json).apply();
            }
        }
    }

    public static String loadSavedGuideJson() {
        return new MapSharePreference("SP_NS_IR_GUIDE").sharedPrefs().getString("SP_KEY_IR_GUIDE", "");
    }

    /**
     * Queues every registered type that shouldShow allows with delayTime -1, then fills
     * lottie_url, delay_time and, if present, idle_time from guide.<key>. A key that has no config
     * block keeps -1. Any parse error is printed and stops the load, keeping whatever was queued
     * so far.
     */
    public final void loadCloudConfig() {
        String moduleConfig = AppInterfaces.getCloudConfigService().getModuleConfig("engine_render");
        if (!TextUtils.isEmpty(moduleConfig)) {
            try {
                JSONObject immersiveConfig = new JSONObject(moduleConfig).optJSONObject("immersive");
                if (immersiveConfig == null) {
                    return;
                }
                JSONObject guideConfigs = immersiveConfig.optJSONObject("guide");
                if (guideConfigs != null) {
                    for (Map.Entry entry : (Set<Map.Entry>) guideTypes.entrySet()) {
                        String key = (String) entry.getKey();
                        GuideHistory.GuideEntry guideEntry = (GuideHistory.GuideEntry) guideTypes.get(key);
                        if (guideEntry != null && guideEntry.shouldShow()) {
                            LinkedHashMap pending = pendingGuides;
                            LottieGuideRenderer.GuideAnimationInfo guideAnimationInfo = new LottieGuideRenderer.GuideAnimationInfo();
                            guideAnimationInfo.key = key;
                            guideAnimationInfo.delayTime = -1L;
                            pending.put(key, guideAnimationInfo);
                        }
                    }
                    // This walks all of pendingGuides, so guides queued by an earlier instance
                    // also receive this config.
                    for (Map.Entry entry : (Set<Map.Entry>) pendingGuides.entrySet()) {
                        String key = (String) entry.getKey();
                        LottieGuideRenderer.GuideAnimationInfo guideAnimationInfo = (LottieGuideRenderer.GuideAnimationInfo) entry.getValue();
                        JSONObject guideConfig = guideConfigs.optJSONObject(key);
                        if (guideAnimationInfo != null && guideConfig != null) {
                            guideAnimationInfo.lottieUrl = guideConfig.optString("lottie_url");
                            // optInt gives 0 when delay_time is absent, and DelayedGuideTask also
                            // turns 0 into the 3-second default.
                            guideAnimationInfo.delayTime = guideConfig.optInt("delay_time");
                            if (guideConfig.has("idle_time")) {
                                guideAnimationInfo.idleTime = guideConfig.optInt("idle_time");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when no guides are pending. Otherwise it creates the renderer on first use and
     * passes every non-null pending guide except Move, in pendingGuides order. The listener
     * ignores both outcomes, so nothing is recorded as shown here.
     */
    public final void showGuides(@NonNull GuideCallback guideCallback) {
        if (pendingGuides.size() > 0) {
            if (this.renderer == null) {
                this.renderer = new LottieGuideRenderer();
            }
            LinkedHashMap batch = new LinkedHashMap();
            for (Map.Entry entry : (Set<Map.Entry>) pendingGuides.entrySet()) {
                String key = (String) entry.getKey();
                LottieGuideRenderer.GuideAnimationInfo guideAnimationInfo = (LottieGuideRenderer.GuideAnimationInfo) pendingGuides.get(key);
                if (!(guideAnimationInfo == null || TextUtils.equals(key, "Move"))) {
                    batch.put(key, guideAnimationInfo);
                }
            }
            this.renderer.render(batch, new LottieGuideRenderer.RenderListener() {
                public final void onRenderFailed() {
                }

                public final void onRenderSuccess(String key) {
                }
            });
        }
    }

    /**
     * Reports each still-scheduled guide as shown, removes both its task and its timer from the
     * main-thread queue, then clears the renderer's cache and view and empties both static maps.
     * Stored show times stay in preferences for the next constructor to restore.
     */
    public final void release() {
        LinkedHashMap tasks = this.scheduledTasks;
        if (tasks != null) {
            for (Map.Entry entry : (Set<Map.Entry>) tasks.entrySet()) {
                String key = (String) entry.getKey();
                LinkedHashMap currentTasks = this.scheduledTasks;
                if (currentTasks != null) {
                    DelayedGuideTask delayedGuideTask = (DelayedGuideTask) currentTasks.get(key);
                    if (delayedGuideTask != null) {
                        delayedGuideTask.callback.onGuideShow(delayedGuideTask.guide);
                        MainThreadPoster.remove(delayedGuideTask.timerTask);
                        MainThreadPoster.remove(delayedGuideTask);
                    }
                }
            }
            this.scheduledTasks.clear();
            this.scheduledTasks = null;
        }
        LottieGuideRenderer lottieGuideRenderer = this.renderer;
        if (lottieGuideRenderer != null) {
            lottieGuideRenderer.guideCache.entries.clear();
            lottieGuideRenderer.guideView = null;
            this.renderer = null;
        }
        MainThreadPoster.remove(this.displayTask);
        guideTypes.clear();
        pendingGuides.clear();
    }
}
