package unnamed;

/** The navigation session state the SDK shares: the mock session and the mock mode. */
public class NaviContext {
    private static volatile NaviContext instance;
    public final MockSessionController sessionController = new MockSessionController();
    public volatile int mockState;

    public static NaviContext getInstance() {
        if (instance == null) {
            synchronized (NaviContext.class) {
                if (instance == null) {
                    instance = new NaviContext();
                }
            }
        }
        return instance;
    }

    public void setMockState(int state) {
        mockState = state;
    }
}
