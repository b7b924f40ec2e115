package unnamed;

/** A playback command that opens a scene's page after a delay; see com.amap.api.services.network.ScenePageTask. */
public class DelayedPageTask extends com.amap.api.services.network.ScenePageTask {
    public DelayedPageTask(MockSessionController controller, int sceneType, int token) {
        super(controller, sceneType, 8, token);
    }
}
