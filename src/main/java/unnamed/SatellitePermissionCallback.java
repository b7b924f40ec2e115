package unnamed;

/** The answer to a request for the satellite message permissions. */
public interface SatellitePermissionCallback {
    void onResult(boolean granted);
}
