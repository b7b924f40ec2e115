/*
 * Holds one process-wide theme configuration reached through getInstance. create clears that same
 * object back to its defaults and returns it, so every holder of the config sees the changes. Item
 * sets for tabs 0 and 1 come from the primary and secondary tab configs and fall back to the
 * shared items.
 */
package unnamed;

import androidx.annotation.StyleRes;

import com.renvibex.videorecorder.R;

import java.util.Set;

public class ThemeConfig {

    public ThemeStyle backgroundStyle;
    public DialogStyle dialogStyle;
    public boolean enabled;
    public int mode;
    public StyleConfig styleConfig;
    public TabStyle tabStyle;
    public Set<ThemeItem> items;
    public TitleStyle titleStyle;
    public NavStyle navStyle;
    public PageStyle pageStyle;
    @StyleRes
    public int themeRes;
    public int colorAccent = -1;
    public int colorPrimary = -1;
    public int colorSecondary = -1;
    public ThemeStyle primaryStyle;
    public ThemeStyle secondaryStyle;
    public ThemeStyle tertiaryStyle;

    public boolean showTitle;

    public ThemeConfig() {
    }

    public static ThemeConfig getInstance() {
        return Holder.get();
    }

    /**
     * Allocates nothing: earlier references to the config see the reset as well.
     */
    public static ThemeConfig create() {
        ThemeConfig config = getInstance();
        config.reset();
        return config;
    }

    public void setItems(Set<ThemeItem> set) {
        this.items = set;
    }

    public Set<ThemeItem> getItems(int tab) {
        Set<ThemeItem> set;
        // Tabs 0 and 1 have their own item sets and fall back to the shared instance's items
        switch (tab) {
            case 0:
                set = PrimaryTabConfig.getInstance().items;
                return null != set ? set : getInstance().items;
            case 1:
                set = SecondaryTabConfig.getInstance().items;
                return null != set ? set : getInstance().items;
            default:
                // Any other tab value uses this object's own items, which may be null.
                return items;
        }
    }

    /**
     * Colors go back to -1 and the theme to the blue style, while tabStyle, titleStyle, navStyle
     * and pageStyle keep their values.
     */
    public final void reset() {
        styleConfig = null;
        items = null;
        mode = 0;
        themeRes = R.style.AppTheme_Blue;
        primaryStyle = null;
        secondaryStyle = null;
        tertiaryStyle = null;
        colorPrimary = -1;
        colorAccent = -1;
        colorSecondary = -1;
        backgroundStyle = null;
        showTitle = true;
        dialogStyle = new DefaultDialogStyle();
        enabled = true;
    }

    /**
     * The instance is built when Holder is first loaded, which happens on the first getInstance
     * call.
     */
    public static final class Holder {
        public static final ThemeConfig INSTANCE = new ThemeConfig();

        public static ThemeConfig get() {
            return INSTANCE;
        }
    }
}
