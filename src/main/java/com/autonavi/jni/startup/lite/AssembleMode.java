/*
 * Selects per-token assemblers or the safe-mode fallback in NativeAssemblerFactory.
 */
package com.autonavi.jni.startup.lite;

public enum AssembleMode {
    NORMAL,
    SAFE_MODE
}
