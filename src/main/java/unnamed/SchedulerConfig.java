/*
 * Builds single-thread scheduled executors whose cancel policy depends on a flag read once, when
 * the class loads, from the rx3.purge-enabled system property. getBooleanProperty reads the
 * property through a Mapper, and SystemPropertyGetter is the Mapper that calls System.getProperty.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public final class SchedulerConfig {

    public static final boolean purgeEnabled;

    static {
        // Because both defaults are true, purging is on unless the property is set to something
        // other than "true".
        purgeEnabled = getBooleanProperty(true, "rx3.purge-enabled", true, true, new SystemPropertyGetter());
    }

    public static boolean getBooleanProperty(boolean isPropertySyntaxSupported, String propertyName,
                                      boolean calculatedDefaultValue, boolean valueForEmptyPropertyValue, Mapper<String, String> systemPropertyGetter) {
        // When the property syntax is unsupported, valueForEmptyPropertyValue is returned and
        // nothing is read.
        if (isPropertySyntaxSupported) {
            try {
                String propertyValue = systemPropertyGetter.apply(propertyName);
                if (propertyValue == null) {
                    return calculatedDefaultValue;
                }

                // The match is exact and case-sensitive, so "TRUE" or "1" yield false.
                return "true".equals(propertyValue);
            } catch (final Throwable t) {
                // Throwables that throwIfFatal does not rethrow fall back to the computed default.
                ExceptionUtils.throwIfFatal(t);
                return calculatedDefaultValue;
            }
        }
        return valueForEmptyPropertyValue;
    }

    /**
     * @param factory the factory to create ScheduledExecutorService instances
     * @return the created ScheduledExecutorService instance
     */
    public static ScheduledExecutorService newScheduledExecutor(ThreadFactory factory) {
        ScheduledExecutorService exec = new ScheduledThreadPoolExecutor(1, factory);
        ((ScheduledThreadPoolExecutor)exec).setRemoveOnCancelPolicy(purgeEnabled);

        return exec;
    }

    public static final class SystemPropertyGetter implements Mapper<String, String> {

        @Override
        public String apply(String k) {
            return System.getProperty(k);
        }

    }
}
