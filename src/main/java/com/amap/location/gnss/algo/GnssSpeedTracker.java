/*
 * Scores each new RTK solution against the previous one. update derives horizontal speed and
 * heading from velocity components 3 and 4, and estimates the rotation measured by IMU quaternions
 * across the buffered frames. It reports how far the heading change exceeds what that rotation and
 * speed-dependent turn limits allow, plus the change in dtr[0] scaled by the speed of light. The
 * fields hold the previous epoch and are overwritten on every call, so calls must come in
 * timestamp order. The quaternion helpers keep the scalar part at index 3.
 */
package com.amap.location.gnss.algo;

import com.amap.api.services.network.ListUtils;
import com.amap.location.support.security.gnssrtk.RtkSolM;

import java.util.List;

public class GnssSpeedTracker {
    public long lastTs;
    public double prevHeading;
    public RtkSolM prevSol;
    public double prevSpeed;

    public GnssSpeedTracker() {
        this.lastTs = 0;
        this.prevSol = null;
    }

    /**
     * Multiplies q2 by the normalised conjugate of q1, then takes 2*acos(w). The angle is scaled
     * by res[2] over the norm of res[0..2], which makes it signed by the z component.
     */
    public static double quaternionAngle(float[] quaternion1, float[] quaternion2) {
        float[] res = new float[4];
        float[] temp = new float[4];
        quaternionNormalize(quaternion1, temp);
        quaternionMultiply(quaternion2, temp, res);
        double tempAngle = Math.acos((double) res[3]);
        double norm = vectorNorm(res, 3);
        if (norm < 0.0d) {
            tempAngle *= -1.0d;
        }
        return (2.0d * tempAngle) * (((double) res[2]) / norm);
    }

    public double[] update(RtkSolM rtkSolM, long updateTimestamp, List<FeatureFrame> imuBuffer) {
        if (this.prevSol == null) {
            // heading and speed from the velocity components at index 3 and 4
            this.prevHeading = Math.atan2(rtkSolM.speed[3], rtkSolM.speed[4]);
            this.lastTs = updateTimestamp;
            this.prevSol = rtkSolM;
            this.prevSpeed = Math.sqrt(Math.pow(rtkSolM.speed[3], 2.0d) + Math.pow(rtkSolM.speed[4], 2.0d));
            // The first call only seeds the stored state and returns two zeros.
            return new double[2];
        }
        double w = computeAngularRate(imuBuffer, this.lastTs, updateTimestamp);
        // Timestamps are in milliseconds, so dt is in seconds; e.g. 1500 ms apart gives 1.5.
        double dt = ((double) (updateTimestamp - this.lastTs)) * 0.001d;
        double speed = Math.sqrt(Math.pow(rtkSolM.speed[3], 2.0d) + Math.pow(rtkSolM.speed[4], 2.0d));
        double heading = Math.atan2(rtkSolM.speed[3], rtkSolM.speed[4]);
        // Later headings are shifted into [0, 2π). computeHeadingError wraps the difference, so
        // comparing against the unshifted first heading still gives the right angle.
        if (heading < 0.0d) {
            heading += 6.283185307179586d;
        }
        double[] data = new double[2];
        // Gaps of 4 s or more return zeros but still advance the stored state below, so the next
        // call compares against this solution.
        if (dt < 4.0d) {
            data[0] = computeHeadingError(heading, speed, this.prevHeading, this.prevSpeed, w, dt);
            if (this.prevSol != null) {
                data[1] = Math.abs(rtkSolM.dtr[0] - this.prevSol.dtr[0]) * 2.99792458E8d;
            } else {
                data[1] = 0.0d;
            }
        }
        this.prevSol = rtkSolM;
        this.lastTs = updateTimestamp;
        this.prevSpeed = speed;
        this.prevHeading = heading;
        return data;
    }

    /**
     * The wrapped heading change minus the gyro-measured turn |w·dt| is divided by the
     * root-sum-square of both speeds' turn limits and the noise limit, and negative results are
     * clamped to 0. Example: headings 350° and 10° give a raw difference of 5.934 rad; 5.934/2π
     * rounds to 1, so the wrapped difference is −0.349 rad (−20°).
     */
    public static double computeHeadingError(double headingNow, double speedNow, double predHeading, double predSpeed, double w, double dt) {
        double yawDiff = headingNow - predHeading;
        double turnLimitNow = getTurnLimit(speedNow);
        double turnLimitPred = getTurnLimit(predSpeed);
        double turnNoiseLimit = getTurnRateThres();
        double normFactor = Math.sqrt(Math.pow(turnLimitNow, 2.0d) + Math.pow(turnLimitPred, 2.0d) + Math.pow(turnNoiseLimit, 2.0d));
        // wrap the heading difference into [-pi, pi]
        double angleDiffNormalized = yawDiff - ((Math.round((yawDiff / 2.0d) / 3.141592653589793d) * 2) * 3.141592653589793d);
        double max = 0.0d;
        double gyroAngle = Math.abs(w * dt);
        double err = (Math.abs(angleDiffNormalized) - gyroAngle) / normFactor;
        if (err > 0.0d) {
            max = err;
        }
        return max;
    }

    /**
     * Hamilton product q1·q2 with components (x, y, z, w). resp must be a separate array from q1
     * and q2, because each component is written before later ones read their inputs.
     */
    public static void quaternionMultiply(float[] q1, float[] q2, float[] resp) {
        resp[0] = (q1[3] * q2[0]) + (q1[0] * q2[3]) + (q1[1] * q2[2]) + ((-q1[2]) * q2[1]);
        resp[1] = (q1[2] * q2[0]) + ((q1[1] * q2[3]) + ((q2[1] * q1[3]) - (q1[0] * q2[2])));
        resp[2] = (q1[2] * q2[3]) + (((q1[0] * q2[1]) + (q2[2] * q1[3])) - (q1[1] * q2[0]));
        resp[3] = ((((q1[3] * q2[3]) - (q1[0] * q2[0])) - (q1[1] * q2[1])) - (q1[2] * q2[2]));
    }

    /**
     * Writes the conjugate of the input, divided by its four-component norm, into the second
     * array; the input array is not modified.
     */
    public static void quaternionNormalize(float[] quaternion, float[] quaternionNormalized) {
        double sumSqr = 0.0d;
        for (int i = 0; i < 3; i++) {
            quaternionNormalized[i] = -quaternion[i];
            sumSqr += Math.pow((double) quaternion[i], 2.0d);
        }
        quaternionNormalized[3] = quaternion[3];
        double norm = Math.pow(Math.pow((double) quaternion[3], 2.0d) + sumSqr, 0.5d);
        for (int j = 0; j < 4; j++) {
            quaternionNormalized[j] = (float) (((double) quaternionNormalized[j]) / norm);
        }
    }

    /**
     * Norm of the first length entries, with the sum of squares accumulated in float.
     */
    public static double vectorNorm(float[] vector, int length) {
        float normSqr = 0.0f;
        for (int i = 0; i < length; i++) {
            normSqr += vector[i] * vector[i];
        }
        return Math.sqrt(normSqr);
    }

    /**
     * Rate between the first and last buffered frames: quaternionAngle over their timestamp gap,
     * times 1000. For example, 0.1 rad over a gap of 500 gives 0.2. An empty list or equal first
     * and last timestamps yields 0.
     */
    private static double computeAngularRate(List<FeatureFrame> frames, long lastTs, long updateTimestamp) {
        if (frames.size() <= 0) {
            return 0.0d;
        }
        float[] firstQuaternion = frames.get(0).quaternion;
        float[] lastQuaternion = ((FeatureFrame) ListUtils.getFromEnd(frames, 1)).quaternion;
        double dt = ((FeatureFrame) ListUtils.getFromEnd(frames, 1)).timestamp - frames.get(0).timestamp;
        double angle = quaternionAngle(firstQuaternion, lastQuaternion);
        if (dt == 0.0d) {
            return 0.0d;
        }
        return (angle / dt) * 1000.0d;
    }

    public static double getTurnRateThres() {
        // Equals 2π/180, i.e. 2° in radians. It is the fixed noise term in the heading-error
        // normaliser.
        return 0.03490658503988659d;
    }

    /**
     * Falls linearly from 100° at speed 0 to 2.5° at speed 8, then by 0.1° per unit of speed,
     * reaching 0 at 33 and clamped there. For example, speed 20 gives 1.3°, about 0.0227 rad. The
     * !(>=) test also maps NaN to 0.
     */
    public static double getTurnLimit(double speed) {
        if (speed < 8.0d) {
            return ((100.0d - ((speed / 8.0d) * 97.5d)) / 180.0d) * 3.141592653589793d;
        }
        double limit = ((2.5d - ((speed - 8.0d) * 0.1d)) / 180.0d) * 3.141592653589793d;
        if (!(limit >= 0.0d)) {
            return 0.0d;
        }
        return limit;
    }
}
