package unnamed;

/**
 * The app's screens by role: b.b() names the host activity that push taps open.
 */
public final class ep {
    private static final ep INSTANCE = new ep();

    public final Screens b = new Screens();

    public static ep a() {
        return INSTANCE;
    }

    public static final class Screens {
        public String b() {
            return "com.valdevia.activity.NewMapActivity";
        }
    }
}
