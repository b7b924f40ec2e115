package com.amap.location.support.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class IOUtils {
    private IOUtils() {
    }

    /** A Serializable object as bytes; null when it can't be written. */
    public static byte[] objToBytes(Object obj) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(out)) {
            oos.writeObject(obj);
        } catch (Exception e) {
            return null;
        }
        return out.toByteArray();
    }

    public static Object bytesToObj(byte[] data) {
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
