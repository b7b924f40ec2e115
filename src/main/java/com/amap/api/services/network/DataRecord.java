package com.amap.api.services.network;

/**
 * One recorded pair of values with the time it was taken.
 */
public class DataRecord<A, B> {
    public long time;
    public A first;
    public B second;

    @Override
    public String toString() {
        return time + "," + first + "," + (second instanceof byte[] ? ((byte[]) second).length + "B" : second);
    }
}
