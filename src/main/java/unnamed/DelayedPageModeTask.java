package unnamed;

/** A playback command for a page in a given mode, opened after a delay, from a source type. */
public class DelayedPageModeTask extends com.amap.api.services.network.ScenePageTask {
    public DelayedPageModeTask(MockSessionController controller, int sceneType, int token, int pageMode, int fromType) {
        super(controller, sceneType, 3, token);
    }
}
