package com.amap.api.services.network;

/**
 * One recorded value.
 */
public class Holder<T> {
    public T value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
