package com.amap.api.services.network;

import android.media.ExifInterface;

import java.io.InputStream;

/**
 * The rotation, in degrees, that an image's EXIF orientation asks for; 0 where it has none.
 */
public final class ExifRotation {
    public static int degrees(InputStream stream) {
        try {
            int orientation = new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
