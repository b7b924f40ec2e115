package unnamed;

import android.text.TextUtils;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Prepares the immersive guides' Lottie animations: a guide with an animation url is kept in the
 * cache, ready to be shown by the guide view.
 */
public final class LottieGuideRenderer {
    public final GuideCache guideCache = new GuideCache();
    public View guideView;

    /** One guide: its gesture name, delay before showing (s), animation url and idle time (s). */
    public static final class GuideAnimationInfo {
        public String key;
        public long delayTime;
        public String lottieUrl;
        public int idleTime;
    }

    public interface RenderListener {
        void onRenderSuccess(String key);

        void onRenderFailed();
    }

    public static final class GuideCache {
        public final LinkedHashMap<String, GuideAnimationInfo> entries = new LinkedHashMap<>();
    }

    public void render(Map<String, GuideAnimationInfo> guides, RenderListener listener) {
        for (GuideAnimationInfo guide : guides.values()) {
            renderGuide(guide, listener);
        }
    }

    public void renderGuide(GuideAnimationInfo guide, RenderListener listener) {
        if (guide == null || TextUtils.isEmpty(guide.lottieUrl)) {
            listener.onRenderFailed();
            return;
        }
        guideCache.entries.put(guide.key, guide);
        listener.onRenderSuccess(guide.key);
    }
}
