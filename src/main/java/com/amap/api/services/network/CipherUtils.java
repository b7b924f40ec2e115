package com.amap.api.services.network;

import com.cynetia.navisdk.utils.AdapterEnv;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Body cipher of requests with cipher mode 1: AES under the MD5 of the app's API key; the shared
 * SDK info of the push connection, made once.
 */
public final class CipherUtils {
    public static String[] packageNames = new String[0];
    public static SdkInfo sdkInfo;

    private CipherUtils() {
    }

    public static byte[] encrypt(byte[] data) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(KeyUtils.getKey(AdapterEnv.getApplication()).getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("Body cipher unavailable", e);
        }
    }
}
