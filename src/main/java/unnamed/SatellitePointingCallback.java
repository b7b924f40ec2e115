package unnamed;

/** Where to point the phone: the first and the second satellite, either may be null. */
public interface SatellitePointingCallback {
    void onPointingUpdate(PointingData first, PointingData second);

    class PointingData {
        private final float elevation;
        private final float azimuth;
        private final float horizontal;

        public PointingData(float elevation, float azimuth, float horizontal) {
            this.elevation = elevation;
            this.azimuth = azimuth;
            this.horizontal = horizontal;
        }

        public float getElevation() {
            return elevation;
        }

        public float getAzimuth() {
            return azimuth;
        }

        public float getHorizontal() {
            return horizontal;
        }
    }
}
