/*
 * Exposes the library's version string as a compile-time constant.
 */
package com.autonavi.link;

public class Version
{
  public static final String VERSION = "3.1.000_202111181600";
}
