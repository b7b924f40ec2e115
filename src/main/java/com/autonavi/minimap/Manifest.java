/*
 * Gathers the custom permission names as string constants in the nested permission class, so code
 * that checks, requests or declares these permissions can refer to a field rather than repeating
 * the literal text.
 */
package com.autonavi.minimap;

public final class Manifest
{
  public static final class permission
  {
    public static final String ACCESS_DATA = "com.almevan.taxi.driver.protected_provider.ACCESS_DATA";
    public static final String ACCESS_DATA_SERVICE = "com.almevan.taxi.driver.permission.ACCESS_DATA_SERVICE";
    public static final String C2D_MESSAGE = "com.almevan.taxi.driver.permission.C2D_MESSAGE";
    public static final String INNER_BROADCAST = "com.almevan.taxi.driver.permission.INNER_BROADCAST";
    public static final String MESSAGE = "com.almevan.taxi.driver.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.almevan.taxi.driver.permission.MIPUSH_RECEIVE";
    public static final String RECV_MESSAGE = "com.almevan.taxi.driver.permission.RECV_MESSAGE";
  }
}
