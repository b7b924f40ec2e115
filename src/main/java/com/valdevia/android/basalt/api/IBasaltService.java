package com.valdevia.android.basalt.api;

public interface IBasaltService {

    String encrypt(String data);

    /**
     * Null when data is not something encrypt made.
     */
    String decrypt(String data);
}
