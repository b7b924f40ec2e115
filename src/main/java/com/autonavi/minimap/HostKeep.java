package com.autonavi.minimap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a type the host keeps whole (not shrunk) for the bundles that use it. */
@Retention(RetentionPolicy.CLASS)
public @interface HostKeep {
}
