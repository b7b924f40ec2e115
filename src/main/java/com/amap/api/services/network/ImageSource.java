package com.amap.api.services.network;

/**
 * Where an image of an ImagePair comes from.
 */
public class ImageSource {
}
