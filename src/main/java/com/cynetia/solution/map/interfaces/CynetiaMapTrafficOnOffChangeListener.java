package com.cynetia.solution.map.interfaces;

public interface CynetiaMapTrafficOnOffChangeListener {
    void onTrafficOnOffChange(boolean isOn);
}
