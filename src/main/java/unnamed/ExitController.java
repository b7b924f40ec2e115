package unnamed;

/**
 * The app's exit: the page lifecycle listeners hear of it, and the app lifecycle listeners get
 * onTerminate.
 */
public final class ExitController {
    private static final ExitController INSTANCE = new ExitController();

    public static ExitController getInstance() {
        return INSTANCE;
    }

    public void exit() {
        ListenerRegistry.notifyExit();
        AppStateTracker.dispatch(AppLifecycleListener::onTerminate);
    }
}
