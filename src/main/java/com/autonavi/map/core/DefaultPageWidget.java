/*
 * Marks a type with a required widget value and an optional business label; SOURCE retention means
 * the compiler discards it, so reflection never sees it.
 */
package com.autonavi.map.core;

import com.autonavi.minimap.HostKeep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@HostKeep
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
public @interface DefaultPageWidget {
    String biz() default "基础地图";

    String value();
}
