package com.amap.location.collect.encode;

import com.amap.location.collect.network.CollectResult;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Packs a batch of records (count, then each record's type, length and bytes) and encrypts it
 * with AES/CBC under the given key and IV.
 */
public class CollectEncoder {
    private final long keySeed = System.currentTimeMillis();

    public long getKeySeed() {
        return keySeed;
    }

    public byte[] encode(byte[] key, byte[] iv, List<CollectResult> records) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(keySeed);
        out.writeInt(records.size());
        for (CollectResult record : records) {
            byte[] data = record.toBytes();
            out.writeByte(record.getUploadType());
            out.writeInt(data.length);
            out.write(data);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(bytes.toByteArray());
    }
}
