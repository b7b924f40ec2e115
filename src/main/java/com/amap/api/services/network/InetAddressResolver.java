package com.amap.api.services.network;

import java.net.InetAddress;

import unnamed.ThrowingFunction;

public final class InetAddressResolver implements ThrowingFunction {

    // Picks the first of the resolved addresses.
    @Override
    public final Object then(Object addresses) throws Exception {
        // An empty array throws ArrayIndexOutOfBoundsException; there is no null result.
        return ((InetAddress[]) addresses)[0];
    }
}
