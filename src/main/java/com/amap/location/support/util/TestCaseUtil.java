package com.amap.location.support.util;

/**
 * Whether the code runs under a unit test, where the SDK keeps its debug log quiet.
 */
public final class TestCaseUtil {
    private TestCaseUtil() {
    }

    public static boolean isTestCaseMode() {
        return "robolectric".equals(android.os.Build.FINGERPRINT);
    }
}
