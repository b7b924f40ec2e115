package com.cynetia.solution.ajxmodule.view;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;

/**
 * The properties of an AjxMapView: the map takes none of its own, so the node's attributes, sizes
 * and styles are kept as the engine sets them.
 */
public class AjxMapViewProperty extends BaseProperty<AjxMapView> {
    public AjxMapViewProperty(AjxMapView view, IAjxContext ajxContext) {
        super(view, ajxContext);
    }
}
