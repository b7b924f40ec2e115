package com.cynetia.jni.alc;

/**
 * Stand-in for the native ALC log engine's level enum: one bit per level, so record masks are
 * ORs of getNum().
 */
public enum ALCLogLevel {
    LOG_DEBUG(1), LOG_INFO(2), LOG_WARN(4), LOG_ERROR(8), LOG_FATAL(16);

    private final int num;

    ALCLogLevel(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
