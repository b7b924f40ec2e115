/*
 * Holds mutable defaults as public fields with no logic; a new instance starts with wide upper
 * limits (65535, Short.MAX_VALUE, Integer.MAX_VALUE) and zero lower values.
 */
package com.amap.api.services.network;

public class DefaultSettings {
    public int maxLevel = 65535;
    public int maxCount = 65535;
    public int mode = 0;
    public long timeout = 0;
    public byte flags = 99;
    public short minOffset = 0;
    public short maxOffset = Short.MAX_VALUE;
    public int minDelay = Integer.MAX_VALUE;
    public int maxDelay = Integer.MAX_VALUE;
}
