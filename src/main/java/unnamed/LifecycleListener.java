package unnamed;

public interface LifecycleListener {
    /**
     * The open-app page is on screen and follows the main view's pause and resume.
     */
    void onPageShown();
}
