package com.cynetia.navisdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.cynetia.navisdk";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_ID = "10.00.00";
  public static final String NAVI_BUILD_VERSION = "6.1.5-90906";
  public static final Integer ENGINE_BUILD_TYPE = 0;
  public static final Integer INTERNATIONAL_TYPE = ENGINE_BUILD_TYPE;
}
