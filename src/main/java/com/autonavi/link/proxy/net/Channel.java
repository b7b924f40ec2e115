package com.autonavi.link.proxy.net;

/**
 * A proxied connection whose events a ChannelListener hears.
 */
public interface Channel {
}
