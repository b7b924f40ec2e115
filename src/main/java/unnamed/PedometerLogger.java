/*
 * Logger implementation for the pedometer library, exposed as a singleton held in a nested
 * interface constant.
 */
package unnamed;

import com.alibaba.health.pedometer.core.proxy.Logger;

public final class PedometerLogger implements Logger {

    public static PedometerLogger getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public interface InstanceHolder {
        PedometerLogger INSTANCE = new PedometerLogger();
    }

}
