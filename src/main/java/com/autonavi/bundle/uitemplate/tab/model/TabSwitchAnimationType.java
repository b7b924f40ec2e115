/*
 * Declares an empty interface with no methods or constants, usable only as a type.
 */
package com.autonavi.bundle.uitemplate.tab.model;

public interface TabSwitchAnimationType {
}
