package com.cynetia.solution.service.interfaces;

import com.cynetia.solution.service.interfaces.attribute.CynetiaLocation;

public interface ILocationChangeListener {
    void onLocationChange(CynetiaLocation location);
}
