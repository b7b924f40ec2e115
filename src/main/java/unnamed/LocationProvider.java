package unnamed;

import com.amap.location.type.location.Location;

/** The latest location for bundles, whether or not the location module is there. */
public interface LocationProvider {
    Location getCurrentLocation();

    Location getLatestLocation(int validityTimeInMinutes);
}
