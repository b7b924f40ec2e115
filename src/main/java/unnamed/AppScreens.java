package unnamed;

/**
 * The app's screens by role: screens.getHostActivityName() names the host activity that push
 * taps open.
 */
public final class AppScreens {
    private static final AppScreens INSTANCE = new AppScreens();

    public final Screens screens = new Screens();

    public static AppScreens getInstance() {
        return INSTANCE;
    }

    public static final class Screens {
        public String getHostActivityName() {
            return "com.valdevia.activity.NewMapActivity";
        }
    }
}
