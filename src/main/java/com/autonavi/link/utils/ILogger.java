package com.autonavi.link.utils;

import java.util.HashMap;

/**
 * A logger outside the link SDK; once set on Logger it takes the SDK's log lines and events.
 */
public interface ILogger {
    void d(String tag, String msg, Throwable e, Object... params);

    void e(String tag, String msg, Throwable e, Object... params);

    void actionLogAuto(String eventid, String eventvalue, HashMap<String, String> params);
}
