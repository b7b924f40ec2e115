package com.autonavi.jni.startup;

/**
 * Stand-in for the native startup library's module assembler (libamapstartup, which can't be
 * had): the native start asks NativeAssemblerFactory for one per module token and assembles the
 * module through it.
 */
public abstract class AbstractNativeAssembler {
}
