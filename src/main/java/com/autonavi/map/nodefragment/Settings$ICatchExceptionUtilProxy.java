/*
 * Proxy that receives a throwable whose stack trace is to be printed.
 */
package com.autonavi.map.nodefragment;

/**
 * ClassName: Settings$ICatchExceptionUtilProxy
 */
public interface Settings$ICatchExceptionUtilProxy {
    void normalPrintStackTrace(Throwable throwable);
}
