package com.valdevia.android.map.api;

import android.location.Location;

public interface ILocationListener {
    void onLocationChange(Location location);
}
