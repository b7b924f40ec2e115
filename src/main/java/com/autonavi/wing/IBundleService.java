package com.autonavi.wing;

/** A service that a bundle offers through the bundle service registry. */
public interface IBundleService {
}
