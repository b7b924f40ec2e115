package unnamed;

/** Hears that the map's centre or zoom changed. */
public interface MapStateListener {
    void onMapStateChanged();
}
