package com.amap.location.support.openspace;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.location.support.bean.location.AmapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Open space is told from made tracks: a straight drive or ride is open, a car standing still is not. */
@RunWith(RobolectricTestRunner.class)
public class OpenSpaceDetectorTest {
    private final long start = System.currentTimeMillis() - 200_000L;

    /** A GNSS fix (sub type 3) metersNorth of the start, secondsIn after it. */
    private AmapLocation fix(double metersNorth, int secondsIn) {
        AmapLocation loc = new AmapLocation("gps", 0, 3);
        loc.setLatitude(30.0 + metersNorth / 111_195.0);
        loc.setLongitude(120.0);
        loc.setLocationUtcTime(start + secondsIn * 1000L);
        return loc;
    }

    @Test
    public void straightTracksAreOpenSpaceAndAStandingCarIsNot() {
        OpenSpaceDetectorForCar car = new OpenSpaceDetectorForCar();
        for (int i = 0; i < 14; i++) {
            car.updateStatus(fix(i * 300, i * 10));
        }
        assertTrue(car.isOpenSpace());

        car.reset();
        for (int i = 0; i < 14; i++) {
            car.updateStatus(fix(i % 2 * 5, i * 10));
        }
        assertFalse(car.isOpenSpace());

        OpenSpaceDetectorForRide ride = new OpenSpaceDetectorForRide();
        for (int i = 0; i < 5; i++) {
            ride.updateStatus(fix(i * 100, i * 20));
        }
        assertTrue(ride.isOpenSpace());
    }
}
