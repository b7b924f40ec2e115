package com.amap.location.api.define;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * What main location a page wants: pages implement one of the marker interfaces (none means the
 * default balanced request), and may allow location in the background.
 */
public final class LocationMode {
    private LocationMode() {
    }

    /** The page leaves main location as it is. */
    public interface ILocationIgnore {
    }

    /** Navigation pages: GNSS, or all providers when the config says so. */
    public interface ILocationCommonNavi {
    }

    public interface ILocationGpsOnly {
    }

    public interface ILocationPowerBalance {
    }

    /** The page needs no location: main location stops. */
    public interface ILocationRequestNone {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface LocationPreference {
        boolean availableOnBackground() default false;
    }
}
