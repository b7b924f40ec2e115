package com.valdevia.android.localstorage.api.interfaces;

public interface ILocalStorageService {
    ILocalStorage get(String name);
}
