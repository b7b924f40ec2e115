package com.cynetia.solution.service.interfaces;

import com.cynetia.solution.service.interfaces.attribute.CynetiaLocation;

public interface ILocationService {
    void addOriginalLocationChangeListener(ILocationChangeListener listener);

    void removeOriginalLocationChangeListener(ILocationChangeListener listener);

    CynetiaLocation getCurrentLocation(boolean origin);
}
