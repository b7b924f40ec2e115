package com.autonavi.wing;

/**
 * A virtual app told when the host activity resumes and pauses.
 */
public interface IVAppActivityLifecycle {
    void vAppResume();

    void vAppPause();
}
