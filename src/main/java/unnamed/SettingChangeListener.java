package unnamed;

/** Hears that a setting of the map changed: its name and new value. */
public interface SettingChangeListener extends MapStateListener {
}
