/*
 * Gives each thread its own Random, created on first use, so threads never share one instance.
 */
package unnamed

import java.util.Random

public class ThreadLocalRandomSource : RandomSource() {
    private val implStorage = RandomThreadLocal()

    public override val random: Random
        get() = implStorage.get()

    private class RandomThreadLocal : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }
}
