package com.amap.api.services.network;

/**
 * Where an image of an ImagePair goes.
 */
public class ImageTarget {
}
