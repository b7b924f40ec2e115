package unnamed;

/** Hears that a setting of the map's state changed: its name and new value. */
public interface MapStateListener {
    void onChanged(String name, boolean value);
}
