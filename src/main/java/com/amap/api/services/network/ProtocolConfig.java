/*
 * Protocol description that reports message type V56 and returns the shared HandlerRegistry
 * instance as its handler factory; the public handler field is not assigned here.
 */
package com.amap.api.services.network;

import com.autonavi.common.model.protocol.data.message.MessageType;

public final class ProtocolConfig extends BaseProtocol {
    public ProtocolHandler handler;

    @Override
    public final MessageType getMessageType() {
        return MessageType.V56;
    }

    @Override
    public final HandlerFactory getHandlerFactory() {
        return HandlerRegistry.Holder.INSTANCE;
    }
}
