package unnamed;

/** A usable coordinate: within range and not the (0, 0) of an empty fix. */
public class CoordinateValidator {
    public boolean isCoordinateValid(double lat, double lng) {
        return lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180 && !(lat == 0 && lng == 0);
    }
}
