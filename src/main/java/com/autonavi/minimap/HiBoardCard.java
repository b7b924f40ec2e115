/*
 * Declares a type-level annotation that carries one required string, which is discarded after
 * compiling.
 */
package com.autonavi.minimap;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
public @interface HiBoardCard {
    String value();
}
