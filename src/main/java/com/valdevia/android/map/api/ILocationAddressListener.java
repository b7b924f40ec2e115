package com.valdevia.android.map.api;

public interface ILocationAddressListener {
    void onLocationAddress(LocationAddress address);
}
