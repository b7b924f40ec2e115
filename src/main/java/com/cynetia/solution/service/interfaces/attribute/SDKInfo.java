package com.cynetia.solution.service.interfaces.attribute;

public class SDKInfo {
    public static final String VERSION = "1.0.0";

    /** 0 for a release engine; other values enable the mock receiver. */
    public static int getEngineBuildTypeCode() {
        return 0;
    }
}
