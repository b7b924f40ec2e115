/*
 * Supplies Ali speech settings: volume, string encrypt and decrypt, callback-based credentials,
 * device id and key.
 */
package com.valdevia.android.tts.api.inter;

public interface ITtsAliManager {

    String getVolume();

    String encrypt(String data);

    String decrypt(String data);

    void getCredentials(ICredentialsCallback callback);

    String getDeviceId();

    String getAliTtsKey();
}
