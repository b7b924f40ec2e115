package com.cynetia.network.api.support.reachability;

public enum NetworkStatus {
    UNKNOWN("UNKNOWN"), NOT_REACHABLE("NOT_REACHABLE"), G2("2G"), G3("3G"), G4("4G"), G5("5G"), WIFI("WIFI");

    private final String description;

    NetworkStatus(String description) {
        this.description = description;
    }

    public String description() {
        return description;
    }
}
