package com.valdevia.android.network.api;

public enum NetworkType {
    UNKNOWN("UNKNOWN"), NONE("NONE"), G2("2G"), G3("3G"), G4("4G"), WIFI("WIFI"), G5("5G");

    private final String mDescription;

    NetworkType(String description) {
        mDescription = description;
    }

    public String description() {
        return mDescription;
    }
}
