package com.autonavi.common;

/** A bundle service made once and shared. */
public interface ISingletonService {
}
