/*
 * Decides once, when an instance is built, whether it is sampled, with a 10% chance; the holder's
 * single shared instance keeps one decision.
 */
package com.amap.api.services.network;

import java.util.Random;

public final class RandomSampler {
    public boolean sampled = false;

    public static final class InstanceHolder {
        public static final RandomSampler instance = new RandomSampler();
    }

    public RandomSampler() {
        this.sampled = new Random().nextDouble() < 0.1d;
    }
}
