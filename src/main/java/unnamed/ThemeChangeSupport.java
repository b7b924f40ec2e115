package unnamed;

/**
 * Theme changes of design-token views.
 */
public final class ThemeChangeSupport {
    private ThemeChangeSupport() {
    }

    public interface OnThemeChangeListener {
        void onThemeChange(String themeKey, int styleVersion);
    }
}
