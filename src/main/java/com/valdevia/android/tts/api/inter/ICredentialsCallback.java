/*
 * Delivers a credentials lookup result as one string.
 */
package com.valdevia.android.tts.api.inter;

public interface ICredentialsCallback {

    void onResult(String result);
}
