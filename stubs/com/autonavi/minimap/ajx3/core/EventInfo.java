package com.autonavi.minimap.ajx3.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AJX3 engine's event from a native view to JS: the node, the event name and
 * its content.
 */
public final class EventInfo {
    public final long nodeId;
    public final String eventName;
    public final Map<String, Object> content;

    private EventInfo(Builder builder) {
        nodeId = builder.nodeId;
        eventName = builder.eventName;
        content = new LinkedHashMap<>(builder.content);
    }

    public static final class Builder {
        private long nodeId;
        private String eventName;
        private final Map<String, Object> content = new LinkedHashMap<>();

        public Builder setNodeId(long nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder addContent(String key, Object value) {
            content.put(key, value);
            return this;
        }

        public EventInfo build() {
            return new EventInfo(this);
        }
    }
}
