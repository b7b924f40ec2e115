package com.amap.api.services.network;

/** The feed's scroll helper; it holds nothing yet. */
public final class FeedScrollHelper {
}
