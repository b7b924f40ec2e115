package com.autonavi.business.jni;

/**
 * Stand-in for the app's native library (outside code, a .so): encryptBytes there encrypts the
 * AMR segments with a key held in native code. The stand-in has no key and hands back a copy of
 * the bytes as given.
 */
public class AppServer {
    public static byte[] encryptBytes(byte[] bytes) {
        return bytes.clone();
    }
}
