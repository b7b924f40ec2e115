/*
 * Answers nextInt from the Random each subclass supplies.
 */
package unnamed

import java.util.Random

abstract class RandomSource internal constructor() : FeatureType() {
    abstract val random: Random

    override fun nextInt(until: Int): Int = random.nextInt(until)
}
