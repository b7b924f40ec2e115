package com.huawei.hms;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for HMS Location Kit's coordinate decryption: AES (ECB, PKCS5 padding) with the key.
 */
public final class CoordinateSecurity {
    private CoordinateSecurity() {
    }

    public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
