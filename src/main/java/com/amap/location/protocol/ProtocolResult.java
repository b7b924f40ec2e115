package com.amap.location.protocol;

/**
 * The parsed form of the network-location answer that the config asks for; it carries no fields
 * of its own yet.
 */
public class ProtocolResult {
}
