package com.amap.api.services.network;

import com.autonavi.jni.startup.AbstractNativeAssembler;

/**
 * Stand-in for one native module's assembler (see AbstractNativeAssembler).
 */
public class ko extends AbstractNativeAssembler {
}
