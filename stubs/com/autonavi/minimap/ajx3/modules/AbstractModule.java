package com.autonavi.minimap.ajx3.modules;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * Stand-in for the AJX3 engine's native module base: one instance per page context, destroyed
 * with it.
 */
public abstract class AbstractModule {
    private final IAjxContext context;

    public AbstractModule(IAjxContext context) {
        this.context = context;
    }

    public IAjxContext getContext() {
        return context;
    }

    public void onModuleDestroy() {
    }
}
