package unnamed;

/** A playback command that opens a scene's page after a delay; see com.amap.api.services.network.nd. */
public class DelayedPageTask extends com.amap.api.services.network.nd {
    public DelayedPageTask(MockSessionController controller, int sceneType, int token) {
        super(controller, sceneType, 8, token);
    }
}
