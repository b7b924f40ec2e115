/*
 * Forwards debug log lines to one static delegate, and drops them while none is set.
 */
package com.autonavi.jni.vmap.dsl;

/**
 * @Description: java类作用描述: 联调log服务
 */
public class VMapDslAlcLogService {
    private static IVMapDslAlcLog sDelegate;
    public static void debug(String module, String name, String contant) {
        // Copied to a local, so a reset between the check and the call cannot make the call hit
        // null.
        IVMapDslAlcLog delegate = sDelegate;
        if (delegate != null) {
            delegate.debug(module, name, contant);
        }
    }
    public static void setAlcLog(IVMapDslAlcLog alcLog) {
        sDelegate = alcLog;
    }
}
