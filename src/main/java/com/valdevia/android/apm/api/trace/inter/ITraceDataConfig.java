package com.valdevia.android.apm.api.trace.inter;

import java.util.List;

/**
 * The common fields of every trace record.
 */
public interface ITraceDataConfig {
    String getAppName();

    String getNetType();

    String getCategory();

    String getTopPageUrl();

    String getTopPageTraceId();

    List<String> getApiErrorBlackList();
}
