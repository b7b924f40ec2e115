package com.valdevia.router.interfaces.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service implementation for the router: RouterServiceRegistrar registers the class under
 * each of its interfaces with this priority, as one shared instance when singleton is set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterService {
    Class<?>[] interfaces();

    int priority() default 0;

    boolean singleton() default false;
}
