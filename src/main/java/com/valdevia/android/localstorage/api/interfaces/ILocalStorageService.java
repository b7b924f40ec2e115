package com.valdevia.android.localstorage.api.interfaces;

public interface ILocalStorageService {

    /**
     * The store of that name, mostly a SharePreferenceName.
     */
    ILocalStorage get(String name);
}
