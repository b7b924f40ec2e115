package com.amap.location.fusion.engine.fence.locator;

/**
 * Fence locator 5: a source the fence list can name; like locator 3, it has no signal of its own
 * here, so it reports nothing.
 */
public class SpecificLocator5 extends SpecificLocator3 {
}
